package a2

/**
 * A request: c, its headers; f, its Cache-Control, null until first parsed.
 */
class B_2(@JvmField val c: List<Pair<String, String>>) {
    @JvmField var f: j_2? = null
}
