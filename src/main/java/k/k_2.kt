package k

/**
 * A menu item, with the submenu that it opens, if any.
 */
class k_2(@JvmField val submenu: j_2?)
