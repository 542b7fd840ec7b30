package V1

import java.util.concurrent.CancellationException

/**
 * Stops a flow early; owner is the collector that threw it.
 */
class AbortFlowException(@JvmField val owner: Any) : CancellationException("Flow was aborted")
