package U1

/**
 * Tells whether two values count as the same: by equals.
 */
class Equivalence {
    /**
     * Plain ==, so null equals null and a run of nulls collapses to one.
     */
    fun same(old: Any?, new: Any?): Boolean = old == new
}
