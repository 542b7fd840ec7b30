package k

import android.os.Handler
import android.os.Looper

/**
 * A cascading menu popup: showingMenus lists the menus it shows, outermost first, from root;
 * subMenuHoverHandler runs hover tasks on the main looper.
 */
class CascadingMenuPopup(root: Menu) {
    /**
     * Bound to the main looper, so hover tasks run on the UI thread and never on the caller's.
     */
    @JvmField val subMenuHoverHandler = Handler(Looper.getMainLooper())
    @JvmField val showingMenus = arrayListOf(MenuInfo(root))
}
