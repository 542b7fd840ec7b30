package k

import app.core.NetworkAdapter

/**
 * A hover task: closes next and every menu after it, then opens item's submenu, if any.
 */
class e_2(
    private val listener: NetworkAdapter,
    private val next: f_2?,
    private val item: k_2,
    menu: j_2,
) : Runnable {
    override fun run() {
        val shown = (listener.target as g_2).h
        val from = shown.indexOf(next)
        if (from >= 0) shown.subList(from, shown.size).clear()
        item.submenu?.let { shown.add(f_2(it)) }
    }
}
