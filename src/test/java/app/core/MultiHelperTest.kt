/*
 * Checks MultiHelper's forms under Robolectric: finding a child view by its bounds, flow
 * operators, HTTP cacheability, JSON quoting, failing pending results and tasks, posting request
 * outcomes, a string pair, a named-parts string and colour stops. Each test reads payload and
 * extra by cast.
 */
package app.core

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import b0.LayoutManager
import b0.LayoutParams
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Result
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.tasks.TaskCompletionSource
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.Headers.Companion.headersOf
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okio.Options
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MultiHelperTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun findChildInRangeByBounds() {
        val context = RuntimeEnvironment.getApplication()
        val parent = FrameLayout(context).apply { setPadding(0, 10, 0, 10) }
        parent.layout(0, 0, 100, 200)
        for (index in 0 until 5) {
            val child = View(context)
            parent.addView(child)
            child.layoutParams = LayoutParams(100, 50)
            child.layout(0, index * 50 - 20, 100, index * 50 + 30)
        }
        // The fourth child ends at 180, widened by inset 5 and margin 6 past the parent's end, 190.
        (parent.getChildAt(3).layoutParams as LayoutParams).apply { decorInsets.bottom = 5; bottomMargin = 6 }
        val helper = MultiHelper(NetworkAdapter(LayoutManager(parent)))
        // The parent's range is 10 to 190 after padding, and child i spans 50i-20 to 50i+30. whole
        // (group 0 = 3, group 3 = 6) asks start >= 10 and end <= 190; partly (group 1 = 4, group 2
        // = 1) asks start < 190 and end > 10.
        val whole = 0x3 or 0x6000
        val partly = 0x40 or 0x100
        // Scanning up from 0, child 0 starts at -20 and fails whole, so child 1 (30 to 80) is the
        // first to fit.
        assertEquals(parent.getChildAt(1), helper.findChildInRange(0, 5, whole, partly))
        // Scanning down from 4, child 4 ends at 230 and child 3 at 191, both past 190, so child 2
        // is returned.
        assertEquals(parent.getChildAt(2), helper.findChildInRange(4, -1, whole, partly))
        // With no whole flags, all five children meet partly, and the last one scanned, child 4,
        // is expected.
        assertEquals(parent.getChildAt(4), helper.findChildInRange(0, 5, 0, partly))
        assertNull(helper.findChildInRange(0, 5, 0, 0))
    }

    @Test
    fun flowOperators() = runBlocking {
        val start: suspend FlowCollector<Any?>.() -> Unit = { emit(0) }
        // Kind 10 runs start ahead of the wrapped flow, so 0 comes before 1 and 2.
        assertEquals(listOf(0, 1, 2), MultiHelper(start, 10, NetworkAdapter { emit(1); emit(2) }).toList())
        // Kind 11 drops each value equal to the one before it: the runs of 1, 2 and null collapse,
        // and the final 1 differs from null, so it stays.
        assertEquals(listOf(1, 2, null, 1), MultiHelper(flowOf(1, 1, 2, 2, null, null, 1), 11, U1.Equivalence()).toList())
        val below3: suspend (Any?) -> Boolean = { (it as Int) < 3 }
        val below5: suspend (Any?) -> Boolean = { (it as Int) < 5 }
        // Kind 0 is take-while: 3 fails below3, so collection stops before 3, 4 and 5.
        assertEquals(listOf(1, 2), MultiHelper((1..5).asFlow(), 0, below3).toList())
        // The outer collector's abort passes through the inner take-while.
        assertEquals(listOf(1, 2), MultiHelper(MultiHelper((1..5).asFlow(), 0, below5), 0, below3).toList())
    }

    @Test
    fun isCacheable() {
        // Builds a response with the given code and header pairs for request, which defaults to a
        // plain GET.
        fun cacheable(code: Int, vararg headers: String, request: Request = Request.Builder().url("http://localhost/").build()) =
            MultiHelper.isCacheable(
                Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("").headers(headersOf(*headers)).build(),
                request,
            )
        assertTrue(cacheable(200))
        // Cache-Control listing no-cache and No-Store, in mixed case, is expected to block
        // caching.
        assertFalse(cacheable(200, "Cache-Control", "no-cache, No-Store"))
        assertFalse(cacheable(200, request = Request.Builder().url("http://localhost/").header("cache-control", "no-store").build()))
        // A 302 is cacheable only with explicit freshness or public, as the next three cases show;
        // a 500 is not cacheable at all.
        assertFalse(cacheable(302))
        assertTrue(cacheable(302, "Cache-Control", "max-age=\"60\""))
        assertTrue(cacheable(302, "Cache-Control", "public"))
        assertTrue(cacheable(302, "Expires", "Thu, 01 Jan 2026 00:00:00 GMT"))
        assertFalse(cacheable(500))
    }

    @Test
    fun quoteAll() {
        val names = arrayOf("name", "a\"b\\c\n\u0001", "\u2028x", "é")
        // payload keeps the names as given, and extra holds each name JSON-escaped with a closing
        // quote appended.
        val quoted = MultiHelper.quoteAll(*names)
        assertArrayEquals(names, quoted.payload as Array<*>)
        val encoded = (quoted.extra as Options).map { it.utf8() }
        // The quote, backslash, newline and control character 1 take their escapes from
        // JsonEscapes. U+2028 is escaped too, though it lies past that table's 128 entries, while
        // é passes unchanged.
        assertEquals(listOf("name\"", "a\\\"b\\\\c\\n\\u0001\"", "\\u2028x\"", "é\""), encoded)
    }

    /**
     * A pending result on the main looper whose failed result carries the status it is given, so a
     * callback can read the code.
     */
    class Pending : BasePendingResult<Result>(Looper.getMainLooper()) {
        override fun createFailedResult(status: Status) = Result { status }
    }

    @Test
    fun failPending() {
        // payload maps pending results and extra maps task sources, each to a flag; the listener
        // added below is expected to drop its source from extra once the task completes.
        val owner = MultiHelper(0)
        val results = listOf(Pending(), Pending())
        val sources = listOf(TaskCompletionSource<Any?>(), TaskCompletionSource<Any?>())
        val codes = arrayOfNulls<Int>(2)
        for (index in 0..1) {
            results[index].setResultCallback { codes[index] = it.status.statusCode }
            (owner.payload as MutableMap<Any?, Any?>)[results[index]] = index == 0
            (owner.extra as MutableMap<Any?, Any?>)[sources[index]] = index == 0
            sources[index].task.addOnCompleteListener(MultiHelper(sources[index], 0, owner))
        }
        // With false, only entries flagged true fail: result 0 gets code 8 and source 0 an
        // ApiException with 8, while both entries at index 1 stay pending.
        owner.failPending(false, Status(8))
        idle()
        assertArrayEquals(arrayOf(8, null), codes)
        assertEquals(8, (sources[0].task.exception as ApiException).statusCode)
        assertFalse(sources[1].task.isComplete)
        assertEquals(setOf(sources[1]), (owner.extra as Map<*, *>).keys)
        // With true, every remaining entry fails, and result 0 keeps its code 8.
        owner.failPending(true, Status(15))
        idle()
        assertArrayEquals(arrayOf(8, 15), codes)
        assertEquals(15, (sources[1].task.exception as ApiException).statusCode)
        assertTrue((owner.extra as Map<*, *>).isEmpty())
    }

    @Test
    fun onResultPostsToHandler() {
        val calls = mutableListOf<Any?>()
        val callback = object : N0.FontRequestCallback() {
            override fun onDelivered(value: Any?) {
                calls += value
            }

            override fun onFailed(code: Int) {
                calls += "failed $code"
            }
        }
        val helper = MultiHelper(callback, 0, Handler(Looper.getMainLooper()))
        // Code 0 delivers the value; a nonzero code goes to onFailed. Both are only posted, and
        // they run in posting order on idling.
        helper.onResult(RequestResult("font", 0))
        helper.onResult(RequestResult(null, -3))
        assertTrue(calls.isEmpty())
        idle()
        assertEquals(listOf("font", "failed -3"), calls)
    }

    @Test
    fun stringPair() {
        // Kind 21 builds a pair of strings that equals a C.Pair with the same parts.
        val pair = MultiHelper("x", 21, "y")
        assertEquals(pair, C.Pair("x", "y"))
        assertNotEquals(pair, C.Pair("x", "z"))
        // The hash is the xor of both parts' hashes, and a null part adds 0.
        assertEquals("x".hashCode() xor "y".hashCode(), pair.hashCode())
        assertEquals("x".hashCode(), MultiHelper("x", 21, null).hashCode())
        assertEquals("Pair{x y}", pair.toString())
    }

    @Test
    fun namedParts() {
        val parts = MultiHelper(StringBuilder())
        // The name is the simple class name of the object handed in, and add(value, name) appends
        // name=value.
        assertEquals("StringBuilder{}", parts.toString())
        parts.add(1, "a")
        parts.add(null, "b")
        assertEquals("StringBuilder{a=1, b=null}", parts.toString())
    }

    @Test
    fun colourStops() {
        fun stops(helper: MultiHelper) = (helper.payload as IntArray).toList() to (helper.extra as FloatArray).toList()
        // Two lists become an int array of colours and a float array of their positions.
        assertEquals(listOf(5, 6, 7) to listOf(0f, 0.2f, 1f), stops(MultiHelper(arrayListOf(5, 6, 7), arrayListOf(0f, 0.2f, 1f))))
        assertEquals(listOf(5, 6) to listOf(0f, 1f), stops(MultiHelper(5, 6)))
        // Colours alone are spread evenly: two sit at 0 and 1, and three at 0, 0.5 and 1.
        assertEquals(listOf(5, 6, 7) to listOf(0f, 0.5f, 1f), stops(MultiHelper(5, 6, 7)))
    }
}
