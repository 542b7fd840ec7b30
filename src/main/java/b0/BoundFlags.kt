package b0

/**
 * Checks a child's bounds against its parent's. Each of the four comparisons has its own group of
 * three bits in flags (1 greater, 2 equal, 4 less): child start against parent start in bits 0-2,
 * against parent end in bits 4-6, child end against parent start in bits 8-10, against parent end
 * in bits 12-14. A group with no bit set is not checked.
 */
class BoundFlags {
    @JvmField var flags = 0
    @JvmField var parentStart = 0
    @JvmField var parentEnd = 0
    @JvmField var childStart = 0
    @JvmField var childEnd = 0

    /** True when the bounds meet every comparison that flags sets. */
    fun boundsMatch(): Boolean = listOf(
        childStart to parentStart, childStart to parentEnd, childEnd to parentStart, childEnd to parentEnd,
    ).withIndex().all { (group, pair) ->
        val groupFlags = (flags shr (group * 4)) and 7
        // Codes 1, 2 and 4 are the bits of a group, so a single and-test checks it.
        val result = if (pair.first > pair.second) 1 else if (pair.first == pair.second) 2 else 4
        // For example, flags 0x6000 gives group 3 the value 6, which accepts a child end equal to
        // or less than the parent end.
        groupFlags == 0 || groupFlags and result != 0
    }
}
