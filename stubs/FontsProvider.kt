package stubs

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri

/**
 * A stand-in fonts provider, for tests and the example only: a ContentProvider over a small table
 * of font names of its own. A query returns the rows whose name contains the selection argument.
 */
class FontsProvider : ContentProvider() {
    private val names = listOf("Sans", "Sans Mono", "Serif", "Serif Italic", "Handwriting")

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sortOrder: String?): Cursor =
        MatrixCursor(arrayOf("_id", "name")).apply {
            names.forEachIndexed { id, name -> if (name.contains(args?.firstOrNull().orEmpty(), ignoreCase = true)) addRow(arrayOf(id, name)) }
        }

    override fun getType(uri: Uri): String? = null

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null

    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
}
