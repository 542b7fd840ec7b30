package b0

import android.view.View

/**
 * Tells a child's vertical bounds and the parent's, for MultiHelper.findChildInRange.
 */
interface BoundsCallback {
    fun getChildAt(index: Int): View

    fun getParentEnd(): Int

    fun getParentStart(): Int

    /**
     * Takes a view rather than an index, so fetch it with getChildAt first.
     */
    fun getChildEnd(view: View): Int

    fun getChildStart(view: View): Int
}
