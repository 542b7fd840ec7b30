package g2

/**
 * Encoded names, in order.
 */
class x_2(@JvmField val encoded: List<j_2?>) {
    companion object {
        @JvmStatic
        fun g(vararg encoded: j_2?): x_2 = x_2(encoded.toList())
    }
}
