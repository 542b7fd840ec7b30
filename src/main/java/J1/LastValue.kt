package J1

/**
 * What one collection remembers: the last value passed on, once set is true.
 */
class LastValue {
    @JvmField var value: Any? = null
    /**
     * Kept apart from value, because null can be a real value to remember.
     */
    @JvmField var set = false
}
