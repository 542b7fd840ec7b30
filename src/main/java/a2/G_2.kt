package a2

/**
 * A response: c, its status code, with its headers.
 */
class G_2(@JvmField val c: Int, private val headers: List<Pair<String, String>>) {
    private val control by lazy { j_2.a(headers) }

    /** The first value of the header name, or null. */
    fun b(name: String): String? = headers.firstOrNull { it.first.equals(name, ignoreCase = true) }?.second

    /** Its Cache-Control. */
    fun a(): j_2 = control
}
