package C

/**
 * A pair of values.
 */
class Pair(@JvmField val first: Any?, @JvmField val second: Any?)
