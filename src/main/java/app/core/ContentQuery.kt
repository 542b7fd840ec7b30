package app.core

import android.database.Cursor
import android.net.Uri

/**
 * A query over a content provider, closed when done.
 */
interface ContentQuery {
    /**
     * May return null, so callers must check before reading rows.
     */
    fun query(uri: Uri, projection: Array<String>?, args: Array<String>?): Cursor?

    fun close()
}
