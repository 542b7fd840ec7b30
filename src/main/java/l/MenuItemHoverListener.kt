package l

import k.Menu
import k.MenuItem

/**
 * Hears the pointer enter and leave an item of a menu.
 */
interface MenuItemHoverListener {
    fun onItemHoverEnter(menu: Menu, item: MenuItem)

    /**
     * In the tests, an exit that comes before the open delay ends cancels the pending open.
     */
    fun onItemHoverExit(menu: Menu, item: MenuItem)
}
