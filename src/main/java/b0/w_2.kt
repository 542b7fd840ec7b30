package b0

import android.graphics.Rect
import android.view.ViewGroup

/**
 * A child's layout params: its margins, and in a the insets its decorations add.
 */
class w_2(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    @JvmField val a = Rect()
}
