package k

/**
 * One menu that the popup shows: b.
 */
class f_2(@JvmField val b: j_2)
