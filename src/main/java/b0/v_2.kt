package b0

import android.view.View
import android.view.ViewGroup

/**
 * Reads the children and padding of the parent ViewGroup that the caller hands in.
 */
class v_2(@JvmField val parent: ViewGroup) {
    /** The parent's height. */
    val g: Int get() = parent.height

    fun o(index: Int): View = parent.getChildAt(index)

    fun r(): Int = parent.paddingBottom

    fun u(): Int = parent.paddingTop
}
