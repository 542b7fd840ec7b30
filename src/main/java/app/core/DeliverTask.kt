package app.core

import N0.i_2

/**
 * Hands value to callback.
 */
class DeliverTask(private val callback: i_2, kind: Int, private val value: Any?) : Runnable {
    override fun run() = callback.onDelivered(value)
}
