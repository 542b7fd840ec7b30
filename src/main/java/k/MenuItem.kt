package k

/**
 * A menu item, with the submenu that it opens, if any.
 */
class MenuItem(@JvmField val submenu: Menu?)
