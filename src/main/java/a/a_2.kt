package a

/**
 * A set of values.
 */
class a_2
