package O0

/**
 * A fallback; c is the shared instance.
 */
class d_2 {
    companion object {
        @JvmField val c = d_2()
    }
}
