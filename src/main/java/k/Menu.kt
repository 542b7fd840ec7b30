package k

/**
 * A menu.
 */
class Menu
