package b0

import android.graphics.Rect
import android.view.ViewGroup

/**
 * A child's layout params: its margins, and the insets its decorations add.
 */
class LayoutParams(width: Int, height: Int) : ViewGroup.MarginLayoutParams(width, height) {
    /**
     * Starts at zero on every side; the test sets bottom to push a child's end further.
     */
    @JvmField val decorInsets = Rect()
}
