package O0

/**
 * A fallback; DEFAULT is the shared instance.
 */
class Fallback {
    companion object {
        /**
         * Created once, when the class loads; every caller shares this one.
         */
        @JvmField val DEFAULT = Fallback()
    }
}
