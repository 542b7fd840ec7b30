package U1

import kotlinx.coroutines.flow.Flow

/**
 * An upstream flow.
 */
typealias T_2 = Flow<Any?>
