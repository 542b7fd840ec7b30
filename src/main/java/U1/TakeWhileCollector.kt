package U1

import V1.AbortFlowException

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes values on while predicate holds; at the first that fails, it throws its own
 * AbortFlowException.
 */
class TakeWhileCollector(
    private val predicate: suspend (Any?) -> Boolean,
    private val collector: FlowCollector<Any?>,
    kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The failing value is dropped; the exception carries this collector so an outer
        // take-while's abort can pass through.
        if (!predicate(value)) throw AbortFlowException(this)
        collector.emit(value)
    }
}
