package V1

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes values on to collector while they come from the coroutine whose context it was given,
 * and until release() is called.
 */
class SafeCollector(
    private val collector: FlowCollector<Any?>,
    private val context: CoroutineContext,
) : FlowCollector<Any?> {
    private var released = false

    override suspend fun emit(value: Any?) {
        // After release(), a collector kept past its collection throws here instead of passing
        // values on.
        check(!released) { "Flow emitted after its collection ended" }
        // Jobs are compared by identity, so an emit from a launched child coroutine fails.
        check(coroutineContext[Job] === context[Job]) { "Flow emitted from another coroutine" }
        collector.emit(value)
    }

    fun release() {
        released = true
    }
}
