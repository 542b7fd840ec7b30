package U1

import J1.LastValue

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes a value on and records it in state, unless state holds one that counts as the same.
 */
class DistinctCollector(
    private val state: LastValue,
    private val collector: FlowCollector<Any?>,
    private val equivalence: Equivalence,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The set check lets the first value through even when it is null, the starting value.
        if (state.set && equivalence.same(state.value, value)) return
        state.value = value
        state.set = true
        collector.emit(value)
    }
}
