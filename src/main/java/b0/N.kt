package b0

/**
 * Checks a child's bounds against its parent's. Each of the four comparisons has its own group of
 * three bits in a (1 greater, 2 equal, 4 less): child start against parent start in bits 0-2,
 * against parent end in bits 4-6, child end against parent start in bits 8-10, against parent end
 * in bits 12-14. A group with no bit set is not checked.
 */
class N {
    @JvmField var a = 0
    @JvmField var b = 0
    @JvmField var c = 0
    @JvmField var d = 0
    @JvmField var e = 0

    /** True when the bounds meet every comparison that a sets. */
    fun a(): Boolean = listOf(d to b, d to c, e to b, e to c).withIndex().all { (group, pair) ->
        val flags = (a shr (group * 4)) and 7
        val result = if (pair.first > pair.second) 1 else if (pair.first == pair.second) 2 else 4
        flags == 0 || flags and result != 0
    }
}
