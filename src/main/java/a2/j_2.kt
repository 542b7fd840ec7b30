package a2

/**
 * A parsed Cache-Control: b, no-store; c, max-age in seconds, or -1; e, private; f, public.
 */
class j_2(
    @JvmField val b: Boolean,
    @JvmField val c: Int,
    @JvmField val e: Boolean,
    @JvmField val f: Boolean,
) {
    companion object {
        /** Parses every Cache-Control header among headers. */
        @JvmStatic
        fun a(headers: List<Pair<String, String>>): j_2 {
            var noStore = false
            var maxAge = -1
            var isPrivate = false
            var isPublic = false
            for ((name, value) in headers) {
                if (!name.equals("Cache-Control", ignoreCase = true)) continue
                for (part in value.split(',')) {
                    when (part.substringBefore('=').trim().lowercase()) {
                        "no-store" -> noStore = true
                        "max-age" -> maxAge = part.substringAfter('=').trim().removeSurrounding("\"").toIntOrNull() ?: -1
                        "private" -> isPrivate = true
                        "public" -> isPublic = true
                    }
                }
            }
            return j_2(noStore, maxAge, isPrivate, isPublic)
        }
    }
}
