package N0

/**
 * The callback that the caller hands in: a delivered value, or a failure code.
 */
abstract class i_2 {
    abstract fun onDelivered(value: Any?)

    abstract fun onFailed(code: Int)
}
