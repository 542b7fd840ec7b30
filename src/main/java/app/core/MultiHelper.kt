/*
 * Stores two untyped slots, payload and extra, whose contents are set by the integer kind, and
 * each method casts the slots to the types its role expects. The constructors fix the role: 8
 * collects "name=value" parts for toString, 20 holds color and stop arrays, 14 holds a
 * BoundsCallback with one reusable BoundFlags for findChildInRange, and the kind-only constructor
 * fills the slots for kinds 9, 17 or any other value. Kind 21, reachable through the primary
 * constructor, gives pair-style equals, hashCode and toString. As a Flow, collect branches on kind
 * 10, 11 or anything else. A method called on an instance built for a different role fails with a
 * ClassCastException from its casts.
 */
package app.core

import U1.TakeWhileCollector

import V1.SafeCollector

import android.os.Handler
import android.util.SparseIntArray
import android.view.View

import b0.BoundFlags
import b0.BoundsCallback

import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.BasePendingResult
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import java.io.IOException
import java.net.HttpURLConnection
import java.util.Collections
import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantLock

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import okhttp3.Request
import okhttp3.Response

import okio.Buffer
import okio.ByteString
import okio.Options

/**
 * payload and extra are var so the kind-only constructor can replace them after delegation, while
 * kind stays fixed and every kind-based branch stays the same for the life of an instance.
 */
class MultiHelper(
    @JvmField var payload: Any?,
    @JvmField val kind: Int,
    @JvmField var extra: Any?,
) : OnCompleteListener<Any?>, Flow<Any?> {
    /**
     * Leaves both slots null for the given kind.
     */
    constructor(
        kind: Int,
        flag: Boolean,
    ) : this(null, kind, null)

    /**
     * Reorders the arguments into the primary constructor: the first goes to extra and the second
     * to payload.
     */
    constructor(
        extra: Any?,
        payload: Any?,
        kind: Int,
        flag: Boolean,
    ) : this(payload, kind, extra)

    constructor(
        value: String,
        values: a.ValueSet,
        file: J0.FileRef,
    ) : this(values, 4, value)

    /**
     * Kind 8 starts an empty part list in payload and keeps target in extra, whose simple class
     * name toString prints before the parts.
     */
    constructor(target: Any?) : this(ArrayList<String>(), 8, target)

    /**
     * Copies both lists into primitive arrays element for element; kind 20 keeps the colors in
     * payload and the stops in extra.
     */
    constructor(colors: ArrayList<Int>, stops: ArrayList<Float>) : this(
        IntArray(colors.size) { colors[it] },
        20,
        FloatArray(stops.size) { stops[it] },
    )

    /**
     * Two colors get stops 0 and 1, so payload [start, end] pairs with extra [0f, 1f].
     */
    constructor(startColor: Int, endColor: Int) : this(intArrayOf(startColor, endColor), 20, floatArrayOf(0f, 1f))

    /**
     * Three colors get evenly spaced stops 0, 0.5 and 1, with the center color at the midpoint.
     */
    constructor(startColor: Int, centerColor: Int, endColor: Int) : this(intArrayOf(startColor, centerColor, endColor), 20, floatArrayOf(0f, 0.5f, 1f))

    /**
     * The single BoundFlags in extra is reused and overwritten on every findChildInRange step.
     */
    constructor(callback: BoundsCallback) : this(callback, 14, BoundFlags().apply { flags = 0 })

    /**
     * Delegates with null slots and then replaces them by kind; this body runs after the primary
     * constructor has assigned the slots.
     */
    constructor(kind: Int) : this(payload = null, kind = kind, extra = null) {
        when (kind) {

            9 -> {
                payload = SparseIntArray()
                extra = O0.Fallback.DEFAULT
            }

            // Kind 17 pairs a lock with an insertion-ordered map, and the map has no locking of
            // its own.
            17 -> {
                payload = ReentrantLock()
                extra = LinkedHashMap<Any?, Any?>()
            }

            else -> {
                // Any other kind gets two synchronized weak-key maps, the shape failPending
                // copies; an entry disappears once its key is otherwise unreachable.
                payload = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
                extra = Collections.synchronizedMap(WeakHashMap<Any?, Any?>())
            }
        }
    }

    // Adds a "name=value" entry to the collected parts.
    fun add(value: Any?, name: String) {
        (payload as ArrayList<String>).add("$name=$value")
    }

    /**
     * Walks from fromIndex toward toIndex, excluding toIndex, so it returns null when they are
     * equal. A child matching preferredFlags is returned at once. Otherwise the result is the last
     * child matching acceptableFlags in walk order, or null when both flag sets are 0.
     */
    fun findChildInRange(fromIndex: Int, toIndex: Int, preferredFlags: Int, acceptableFlags: Int): View? {
        // For fromIndex 0 and toIndex 3 it visits 0, 1, 2; for fromIndex 3 and toIndex -1 it
        // visits 3, 2, 1, 0, so toIndex is the exclusive end in either direction.
        val callback = this.payload as BoundsCallback
        // Parent bounds are read once, since they are the same for every child.
        val start = callback.getParentStart()
        val end = callback.getParentEnd()
        val inc = if (toIndex > fromIndex) 1 else -1
        var acceptable: View? = null
        var idx = fromIndex
        while (idx != toIndex) {
            val child = callback.getChildAt(idx)
            val childStart = callback.getChildStart(child)
            val childEnd = callback.getChildEnd(child)
            // All four bounds are written before each check because the shared BoundFlags still
            // holds the previous child's values.
            val boundFlags = this.extra as BoundFlags
            boundFlags.parentStart = start
            boundFlags.parentEnd = end
            boundFlags.childStart = childStart
            boundFlags.childEnd = childEnd
            // Preferred is checked first so a preferred match ends the walk; flags is reassigned
            // on each pass because the acceptable check overwrites it.
            if (preferredFlags != 0) {
                boundFlags.flags = preferredFlags
                if (boundFlags.boundsMatch())
                    return child
            }
            if (acceptableFlags != 0) {
                boundFlags.flags = acceptableFlags
                // Later acceptable matches replace earlier ones: with children 1 and 2 acceptable
                // and none preferred, walking 0 to 3 returns child 2.
                if (boundFlags.boundsMatch()) acceptable = child
            }
            idx += inc
        }
        return acceptable
    }

    /**
     * Code 0 posts delivery of result.value, and any other code posts a failure carrying that
     * code; both go through the handler, so the callback runs on the handler's thread rather than
     * the caller's.
     */
    fun onResult(result: RequestResult) {
        val code = result.code
        val handler = this.extra as Handler
        val callback = this.payload as N0.FontRequestCallback
        if (code == 0) handler.post(DeliverTask(callback, 0, result.value))
        else handler.post(FailTask(code, callback))
    }

    override fun equals(other: Any?): Boolean = when (kind) {
        21 -> {
            // Kind 21 equals only a C.Pair whose first and second match payload and extra.
            other is C.Pair && other.first == payload && other.second == extra
        }
        else -> super.equals(other)
    }

    fun failPending(
        failAll: Boolean,
        status: Status,
    ) {
        // Both maps are copied under their own locks, so callbacks run unlocked and can remove
        // entries without disturbing the iteration. When failAll is true, every entry fails;
        // otherwise only entries whose value is true fail.
        val pending = synchronized(payload as Map<*, *>) { HashMap(payload as Map<*, *>) }
        val tasks = synchronized(extra as Map<*, *>) { HashMap(extra as Map<*, *>) }
        for (entry in pending.entries) {
            if (failAll || (entry.value as Boolean))
                (entry.key as BasePendingResult<*>).forceFailureUnlessReady(status)
        }
        // trySetException leaves an already completed source unchanged, so a task that finished
        // before this call keeps its result.
        for (entry in tasks.entries) {
            if (failAll || (entry.value as Boolean))
                (entry.key as TaskCompletionSource<*>).trySetException(ApiException(status))
        }
    }

    /**
     * Kind 21 combines both strings with xor, and a null string hashes to 0: payload null with
     * extra "x" gives "x".hashCode(), and equal payload and extra give 0.
     */
    override fun hashCode(): Int = when (kind) {
        21 -> {
            (payload as String?).hashCode() xor (extra as String?).hashCode()
        }
        else -> super.hashCode()
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            10 -> {
                // Runs the start action through a checked collector, then collects the upstream.
                val c = SafeCollector(collector, coroutineContext)
                try {
                    (payload as suspend FlowCollector<Any?>.() -> Unit).invoke(c)
                } finally {
                    // release runs even when the start action throws, and the upstream is then
                    // collected with the original collector rather than the checked one.
                    c.release()
                }
                (extra as NetworkAdapter).collect(collector)
            }
            11 -> {
                // A fresh LastValue on each collect call keeps state from carrying over between
                // separate collections of this flow.
                val lastValue = J1.LastValue()
                val c = U1.DistinctCollector(lastValue, collector, extra as U1.Equivalence)
                (payload as Flow<Any?>).collect(c)
            }
            else -> {
                // Collection stops early by throwing; only this collector's abort is swallowed.
                val c = TakeWhileCollector(extra as suspend (Any?) -> Boolean, collector, 0)
                try {
                    (payload as Flow<Any?>).collect(c)
                } catch (t: V1.AbortFlowException) {
                    // The identity check rethrows aborts raised by any other TakeWhileCollector,
                    // such as a nested one, so they reach their own catch site.
                    if (t.owner !== c) throw t
                }
            }
        }
    }

    /**
     * Removes payload, a TaskCompletionSource, from the map in the extra slot of the MultiHelper
     * stored in extra; if that owner's failPending reads the same map, the completed task is left
     * out of later failures.
     */
    override fun onComplete(task: Task<Any?>) {
        ((extra as MultiHelper).extra as MutableMap<Any?, Any?>).remove(payload as TaskCompletionSource<*>)
    }

    override fun toString(): String = when (kind) {
        8 -> {
            // For a target of class Foo after add(1, "a") and add(2, "b") this builds Foo{a=1,
            // b=2}; extra must be non-null.
            val builder = StringBuilder(100)
            builder.append(extra!!.javaClass.simpleName).append('{')
            val elems = payload as ArrayList<String>
            val size = elems.size
            for (idx in 0 until size) {
                builder.append(elems[idx])
                if (idx < size - 1) builder.append(", ")
            }
            builder.append('}').toString()
        }
        // as binds tighter than +, so each slot is cast and then concatenated, and a null slot
        // prints as null, as in Pair{a null}.
        21 ->
            "Pair{" + payload as String? + " " + extra as String? + "}"
        else ->
            super.toString()
    }

    companion object {
        @JvmStatic
        fun isCacheable(response: Response, request: Request): Boolean {
            return when (response.code) {
                HttpURLConnection.HTTP_OK, HttpURLConnection.HTTP_NOT_AUTHORITATIVE, HttpURLConnection.HTTP_NO_CONTENT, HttpURLConnection.HTTP_MULT_CHOICE, HttpURLConnection.HTTP_MOVED_PERM, HttpURLConnection.HTTP_NOT_FOUND, HttpURLConnection.HTTP_BAD_METHOD, HttpURLConnection.HTTP_GONE, HttpURLConnection.HTTP_REQ_TOO_LONG, HttpURLConnection.HTTP_NOT_IMPLEMENTED, 308 -> true
                // These redirects are cacheable only with an Expires header or when Cache-Control
                // permits it (max-age set, or public or private).
                HttpURLConnection.HTTP_MOVED_TEMP, 307 -> response
                    .header("Expires") != null || response.cacheControl.maxAgeSeconds != -1 || response.cacheControl.isPublic || response.cacheControl.isPrivate
                else -> false
            } && !response.cacheControl.noStore && !request.cacheControl.noStore
        }

        // Writes each value as a quoted, escaped string and keeps its encoded bytes.
        @JvmStatic
        fun quoteAll(vararg value: String): MultiHelper {
            try {
                val newEncoded = arrayOfNulls<ByteString>(value.size)
                // One Buffer serves every value, because each value is drained from it before the
                // next is written.
                val buffer = Buffer()
                for (idx in value.indices) {
                    val text = value[idx]
                    val replacements = D0.JsonEscapes.replacements
                    buffer.writeByte(34)
                    val length = text.length
                    var last = 0
                    for (position in 0 until length) {
                        val ch = text[position]
                        // Characters below U+0080 are looked up by code in the replacement table;
                        // a null entry keeps the character, as does any other character from
                        // U+0080 up except U+2028 and U+2029.
                        val replacement: String = if (ch < '\u0080') {
                            replacements[ch.code] ?: continue
                        } else if (ch == '\u2028') {
                            "\\u2028"
                        } else if (ch == '\u2029') {
                            "\\u2029"
                        } else {
                            continue
                        }
                        if (last < position) buffer.writeUtf8(text, last, position)
                        buffer.writeUtf8(replacement)
                        last = position + 1
                    }
                    if (last < length) buffer.writeUtf8(text, last, length)
                    buffer.writeByte(34)
                    // readByte drops the opening quote, so each stored ByteString starts with the
                    // escaped text and ends with the closing quote; readByteString(buffer.size)
                    // then empties the buffer.
                    buffer.readByte()
                    newEncoded[idx] = buffer.readByteString(buffer.size)
                }
                // Kind 1 keeps a copy of the input array in payload and the encoded Options in
                // extra, in argument order.
                return MultiHelper(value.clone(), 1, Options.of(*newEncoded.requireNoNulls()))
            } catch (e: IOException) {
                throw AssertionError(e)
            }
        }
    }
}
