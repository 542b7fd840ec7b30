package l

import k.j_2
import k.k_2

/**
 * Hears the pointer enter (a) and leave (c) an item of a menu.
 */
interface M_2 {
    fun a(menu: j_2, item: k_2)

    fun c(menu: j_2, item: k_2)
}
