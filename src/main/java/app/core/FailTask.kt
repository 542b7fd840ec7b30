package app.core

import N0.FontRequestCallback

/**
 * Hands the failure code to callback.
 */
class FailTask(private val code: Int, private val callback: FontRequestCallback) : Runnable {
    /**
     * Hands the code over as given; the tests use negative codes such as -3.
     */
    override fun run() = callback.onFailed(code)
}
