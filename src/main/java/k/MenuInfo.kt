package k

/**
 * One menu that the popup shows.
 */
class MenuInfo(@JvmField val menu: Menu)
