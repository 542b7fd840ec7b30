package a2

/**
 * A route.
 */
class I_2
