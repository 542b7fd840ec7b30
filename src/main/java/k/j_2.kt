package k

/**
 * A menu.
 */
class j_2
