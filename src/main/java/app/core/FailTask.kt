package app.core

import N0.i_2

/**
 * Hands the failure code to callback.
 */
class FailTask(private val code: Int, private val callback: i_2) : Runnable {
    override fun run() = callback.onFailed(code)
}
