package N0

/**
 * The callback that the caller hands in: a delivered value, or a failure code.
 */
abstract class FontRequestCallback {
    abstract fun onDelivered(value: Any?)

    /**
     * DeliverTask and FailTask call these; in the tests neither runs until the main looper idles.
     */
    abstract fun onFailed(code: Int)
}
