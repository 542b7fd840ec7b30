package h1

import com.google.android.gms.tasks.TaskCompletionSource

/**
 * A task source.
 */
typealias a_2 = TaskCompletionSource<Any?>
