package V1

import kotlinx.coroutines.flow.Flow

/**
 * An upstream flow.
 */
typealias o = Flow<Any?>
