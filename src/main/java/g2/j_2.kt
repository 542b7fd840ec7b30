package g2

/**
 * Bytes.
 */
class j_2(@JvmField val data: ByteArray)
