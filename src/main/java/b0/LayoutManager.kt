package b0

import android.view.View
import android.view.ViewGroup

/**
 * Reads the children and padding of the parent ViewGroup that the caller hands in.
 */
class LayoutManager(@JvmField val parent: ViewGroup) {
    val height: Int get() = parent.height

    /**
     * index must be below the child count: ViewGroup gives null beyond it, which this non-null
     * return rejects.
     */
    fun childAt(index: Int): View = parent.getChildAt(index)

    val paddingBottom: Int get() = parent.paddingBottom

    val paddingTop: Int get() = parent.paddingTop
}
