package U1

import J1.n_2

import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes a value on and records it in state, unless state holds one that counts as the same.
 */
class f_2(
    private val state: n_2,
    private val collector: FlowCollector<Any?>,
    private val equivalence: O_2,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (state.set && equivalence.same(state.value, value)) return
        state.value = value
        state.set = true
        collector.emit(value)
    }
}
