/*
 * Exercises a few helpers as an app would under Robolectric: it lists the current network types,
 * queries a fonts provider, delivers a request result through the main looper, quotes names for
 * JSON and checks one response for caching.
 */
package app.core

import android.net.ConnectivityManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.FontsProvider

/**
 * The example: calls a few jobs as an app would and prints what they return. Run it with
 * `mvn -B test -Dtest=Example`; it asserts nothing.
 */
@RunWith(RobolectricTestRunner::class)
class Example {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        val manager = context.getSystemService(ConnectivityManager::class.java)
        println("network types: " + NetworkAdapter(manager).currentNetworkTypes())

        // Registers FontsProvider under the authority fonts.example, so the content URI on the
        // next lines reaches it.
        Robolectric.setupContentProvider(FontsProvider::class.java, "fonts.example")
        val uri = Uri.parse("content://fonts.example/fonts")
        val fonts = NetworkAdapter(context, uri)
        // Column 1 of the cursor is the name, and the selection argument sans matches Sans and
        // Sans Mono, since the provider matches by contains with case ignored.
        fonts.query(uri, null, arrayOf("sans"))?.use { while (it.moveToNext()) println("font: " + it.getString(1)) }
        fonts.close()

        val callback = object : N0.FontRequestCallback() {
            override fun onDelivered(value: Any?) = println("delivered: $value")

            override fun onFailed(code: Int) = println("failed: $code")
        }
        MultiHelper(callback, 0, Handler(Looper.getMainLooper())).onResult(RequestResult("Sans Mono", 0))
        // onResult only posts to the handler, so nothing prints until the main looper is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle()

        val quoted = MultiHelper.quoteAll("name", "size")
        // extra holds the quoted names as okio Options, and utf8 reads each one back as a string.
        println("quoted: " + (quoted.extra as okio.Options).map { it.utf8() })
        val request = okhttp3.Request.Builder().url("http://localhost/").build()
        val response = okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
            .header("Cache-Control", "max-age=60").build()
        println("cacheable: " + MultiHelper.isCacheable(response, request))
    }
}
