package g2

import java.util.ArrayDeque

/**
 * A byte buffer: written at the back, read from the front; b is how many bytes are unread.
 */
class g_2 {
    private val unread = ArrayDeque<Byte>()

    val b: Int get() = unread.size

    fun O(byte: Int) {
        unread.add(byte.toByte())
    }

    fun S(text: String) = T(text, 0, text.length)

    /** Writes text from begin to end as UTF-8. */
    fun T(text: String, begin: Int, end: Int) {
        text.substring(begin, end).toByteArray().forEach { unread.add(it) }
    }

    fun r(): Byte = unread.removeFirst()

    fun C(count: Int): j_2 = j_2(ByteArray(count) { unread.removeFirst() })
}
