package k

import app.core.NetworkAdapter

/**
 * A hover task: closes next and every menu after it, then opens item's submenu, if any.
 */
class HoverTask(
    private val listener: NetworkAdapter,
    private val next: MenuInfo?,
    private val item: MenuItem,
    menu: Menu,
) : Runnable {
    override fun run() {
        val shown = (listener.target as CascadingMenuPopup).showingMenus
        // A next that is not shown, or is null, gives -1: nothing closes, but the submenu still
        // opens.
        val from = shown.indexOf(next)
        if (from >= 0) shown.subList(from, shown.size).clear()
        item.submenu?.let { shown.add(MenuInfo(it)) }
    }
}
