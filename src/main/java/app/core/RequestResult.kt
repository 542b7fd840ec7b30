package app.core

/**
 * The outcome of a request: code 0 with its value, or a failure code.
 */
class RequestResult(@JvmField val value: Any?, @JvmField val code: Int)
