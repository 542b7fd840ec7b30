package U1

import V1.a_2

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes values on while predicate holds; at the first that fails, it throws its own a_2.
 */
class s_2(
    private val predicate: suspend (Any?) -> Boolean,
    private val collector: FlowCollector<Any?>,
    kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (!predicate(value)) throw a_2(this)
        collector.emit(value)
    }
}
