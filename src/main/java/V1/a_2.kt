package V1

import java.util.concurrent.CancellationException

/**
 * Stops a flow early; a is the collector that threw it.
 */
class a_2(@JvmField val a: Any) : CancellationException("Flow was aborted")
