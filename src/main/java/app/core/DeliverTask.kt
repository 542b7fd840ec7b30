/*
 * Runnable that later hands its stored value to the callback's onDelivered.
 */
package app.core

import N0.FontRequestCallback

/**
 * Hands value to callback.
 */
class DeliverTask(private val callback: FontRequestCallback, kind: Int, private val value: Any?) : Runnable {
    override fun run() = callback.onDelivered(value)
}
