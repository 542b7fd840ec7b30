package b0

import android.view.View

/**
 * Tells a child's vertical bounds and the parent's, for MultiHelper.findChildInRange.
 */
interface O_2 {
    /** The child at index. */
    fun d(index: Int): View

    /** The parent's end. */
    fun h(): Int

    /** The parent's start. */
    fun i(): Int

    /** The child's end. */
    fun k(view: View): Int

    /** The child's start. */
    fun l(view: View): Int
}
