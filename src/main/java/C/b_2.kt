package C

/**
 * A pair: a and b.
 */
class b_2(@JvmField val a: Any?, @JvmField val b: Any?)
