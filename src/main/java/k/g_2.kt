package k

import android.os.Handler
import android.os.Looper

/**
 * A cascading menu popup: h lists the menus it shows, outermost first, from root; f runs hover
 * tasks on the main looper.
 */
class g_2(root: j_2) {
    @JvmField val f = Handler(Looper.getMainLooper())
    @JvmField val h = arrayListOf(f_2(root))
}
