package a

/**
 * A set of values.
 */
class ValueSet
