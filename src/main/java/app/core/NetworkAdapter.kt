/*
 * Adapts one untyped target to several callback interfaces, with each method casting target to the
 * type it needs. query and close use a ContentProviderClient, hover events use a
 * k.CascadingMenuPopup, the BoundsCallback methods use a LayoutManager for vertical bounds,
 * collect uses a suspend block, removeEntry uses a LinkedHashSet and currentNetworkTypes uses a
 * ConnectivityManager. The constructor therefore decides which methods can work, and the others
 * throw ClassCastException. MultiHelper reads these bounds in findChildInRange and, for kind 10,
 * collects this flow after its own start action.
 */
package app.core

import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH
import android.net.NetworkCapabilities.TRANSPORT_CELLULAR
import android.net.NetworkCapabilities.TRANSPORT_ETHERNET
import android.net.NetworkCapabilities.TRANSPORT_VPN
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.net.NetworkCapabilities.TRANSPORT_WIFI_AWARE
import android.net.Uri
import android.os.Build
import android.os.RemoteException
import android.os.SystemClock
import android.util.Log
import android.view.View

import b0.BoundsCallback
import b0.LayoutManager
import b0.LayoutParams

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

import l.MenuItemHoverListener

import okhttp3.Route

class NetworkAdapter(@JvmField val target: Any?) : ContentQuery, Flow<Any?>, BoundsCallback, MenuItemHoverListener {
    /**
     * Kind 11 holds a LinkedHashSet for removeEntry, and any other kind gets an AtomicInteger
     * starting at 0.
     */
    constructor(kind: Int) : this(when (kind) {
        11 -> LinkedHashSet<Any?>()
        else -> AtomicInteger(0)
    })
    constructor(value: Boolean) : this(AtomicBoolean(value))
    constructor(target: suspend FlowCollector<Any?>.() -> Unit) : this(target as Any?)
    /**
     * acquireUnstableContentProviderClient returns null when no provider matches the uri; query
     * then returns null and close does nothing, while a non-null client is released through close.
     */
    constructor(context: Context, uri: Uri) : this(context.contentResolver.acquireUnstableContentProviderClient(uri))

    override fun onItemHoverEnter(menu: k.Menu, item: k.MenuItem) {
        val popup = target as k.CascadingMenuPopup
        // A null token clears every pending hover task, not only this menu's, before the new one
        // is scheduled.
        popup.subMenuHoverHandler.removeCallbacksAndMessages(null)
        val showing = popup.showingMenus
        val size = showing.size
        var index = 0
        // Finds the hovered menu's position among the showing menus, or -1 when it is not showing,
        // in which case nothing is scheduled.
        while (true) {
            if (index >= size) {
                index = -1
                break
            }
            if (menu === showing[index].menu) break
            index++
        }
        if (index == -1) return
        // The task gets the entry after the hovered menu, or null for the last one: with three
        // showing menus, hovering index 0 passes showing[1] and hovering index 2 passes null.
        index++
        val next = if (index < showing.size) showing[index] else null
        val task = k.HoverTask(this, next, item, menu)
        // Runs the follow-up task for the next entry after 200 ms.
        val time = SystemClock.uptimeMillis() + 200L
        // Using menu as the token lets onItemHoverExit cancel exactly these callbacks.
        popup.subMenuHoverHandler.postAtTime(task, menu, time)
    }

    override fun query(uri: Uri, projection: Array<String>?, args: Array<String>?): Cursor? = try {
        // A null client yields a null cursor; args fill the single placeholder in the "query = ?"
        // selection.
        val client = target as ContentProviderClient?
        if (client != null) client.query(uri, projection, "query = ?", args, null, null) else null
    } catch (e: RemoteException) {
        // A RemoteException is logged and reported as a null cursor, the same result as a missing
        // client.
        Log.w("FontsProvider", "Unable to query the content provider", e)
        null
    }

    override fun onItemHoverExit(menu: k.Menu, item: k.MenuItem) {
        (target as k.CascadingMenuPopup).subMenuHoverHandler.removeCallbacksAndMessages(menu)
    }

    override fun close() {
        (target as ContentProviderClient?)?.release()
    }

    override fun getChildAt(index: Int): View = (target as LayoutManager).childAt(index)

    /**
     * Parent bounds are vertical and exclude padding: height 1000 with paddingTop 20 and
     * paddingBottom 30 gives 20 to 970.
     */
    override fun getParentEnd(): Int = with(target as LayoutManager) {
        height - paddingBottom
    }

    override fun getParentStart(): Int = (target as LayoutManager).paddingTop

    /**
     * Child bounds grow outward by the decor inset and margin: bottom 500 with inset 4 and margin
     * 8 gives 512, and getChildStart mirrors this, so top 100 gives 88.
     */
    override fun getChildEnd(view: View): Int {
        val layoutParams = view.layoutParams as LayoutParams
        return view.bottom + layoutParams.decorInsets.bottom + layoutParams.bottomMargin
    }

    override fun getChildStart(view: View): Int {
        val layoutParams = view.layoutParams as LayoutParams
        return view.top - layoutParams.decorInsets.top - layoutParams.topMargin
    }

    /**
     * release runs in finally even when the block throws.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        val safeCollector = V1.SafeCollector(collector, coroutineContext)
        try {
            (target as suspend FlowCollector<Any?>.() -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.release()
        }
    }

    /**
     * Synchronized on this adapter because LinkedHashSet has no locking of its own.
     */
    @Synchronized
    fun removeEntry(
        route: Route,
    ) {
        (target as LinkedHashSet<Any?>).remove(route)
    }

    /**
     * On API 23 and later the active network's capabilities go through transportNames, which can
     * return several names; older releases map the single legacy type.
     */
    fun currentNetworkTypes(): ArrayList<String> = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        val cm = target as ConnectivityManager
        transportNames(cm.getNetworkCapabilities(cm.activeNetwork))
    } else {
        val info = (target as ConnectivityManager).activeNetworkInfo
        // A missing or disconnected network gives ["none"], and types outside the listed ones map
        // to "other".
        if (info != null && info.isConnected) arrayListOf(
            when (info.type) {
                ConnectivityManager.TYPE_ETHERNET -> "ethernet"
                ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_MOBILE_DUN, ConnectivityManager.TYPE_MOBILE_HIPRI -> "mobile"
                ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_WIMAX -> "wifi"
                ConnectivityManager.TYPE_BLUETOOTH -> "bluetooth"
                ConnectivityManager.TYPE_VPN -> "vpn"
                else -> "other"
            }
        ) else arrayListOf("none")
    }

    companion object {
        @JvmStatic
        fun transportNames(
            capabilities: NetworkCapabilities?,
        ): ArrayList<String> = (if (capabilities != null && capabilities.hasCapability(NET_CAPABILITY_INTERNET)) {
            // Transports are checked in a fixed order, so a VPN over Wi-Fi yields [wifi, vpn], and
            // Wi-Fi Aware counts as wifi.
            arrayListOf<String>().also {
                if (capabilities.hasTransport(TRANSPORT_WIFI) || capabilities.hasTransport(TRANSPORT_WIFI_AWARE)) it.add("wifi")
                if (capabilities.hasTransport(TRANSPORT_ETHERNET)) it.add("ethernet")
                if (capabilities.hasTransport(TRANSPORT_VPN)) it.add("vpn")
                if (capabilities.hasTransport(TRANSPORT_CELLULAR)) it.add("mobile")
                if (capabilities.hasTransport(TRANSPORT_BLUETOOTH)) it.add("bluetooth")
                // A network with internet but none of the listed transports is reported as other,
                // so the result always holds at least one name.
                if (it.isEmpty() && capabilities.hasCapability(NET_CAPABILITY_INTERNET)) it.add("other")
            }} else arrayListOf("none")
        ).also { if (it.isEmpty()) it.add("none") }
    }
}
