package D0

/**
 * The escapes that a JSON string needs for characters below 0x80, in replacements; null where none
 * is needed.
 */
object JsonEscapes {
    @JvmField
    val replacements = arrayOfNulls<String>(128).also {
        for (code in 0 until 0x20) it[code] = "\\u%04x".format(code)
        it['"'.code] = "\\\""
        it['\\'.code] = "\\\\"
        it['\t'.code] = "\\t"
        it['\b'.code] = "\\b"
        it['\n'.code] = "\\n"
        it['\r'.code] = "\\r"
        it[0x0c] = "\\f"
    }
}
