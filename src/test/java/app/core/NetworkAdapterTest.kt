/*
 * Checks NetworkAdapter's forms under Robolectric: delayed submenu hovering on a cascading popup,
 * querying a fonts content provider, naming network transports, removing a route from a set, and a
 * flow whose collector rejects late or foreign emits. The main looper is advanced by hand, so
 * delayed tasks run at exact times.
 */
package app.core

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import k.CascadingMenuPopup
import k.Menu
import k.MenuItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.Address
import okhttp3.Authenticator
import okhttp3.ConnectionSpec
import okhttp3.Dns
import okhttp3.Protocol
import okhttp3.Route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.FontsProvider
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.ProxySelector
import java.time.Duration
import javax.net.SocketFactory

@RunWith(RobolectricTestRunner::class)
class NetworkAdapterTest {
    @Test
    fun hoverOpensAndClosesSubmenus() {
        val root = Menu()
        val sub = Menu()
        val popup = CascadingMenuPopup(root)
        // HoverTask reads the popup back as this listener's target to change its showing menus.
        val listener = NetworkAdapter(popup)
        val opener = MenuItem(sub)
        val looper = shadowOf(Looper.getMainLooper())
        fun shown() = popup.showingMenus.map { it.menu }
        listener.onItemHoverEnter(root, opener)
        // Hover tasks wait 200 ms: at 199 ms the submenu is still closed, and one more millisecond
        // opens it.
        looper.idleFor(Duration.ofMillis(199))
        assertEquals(listOf(root), shown())
        looper.idleFor(Duration.ofMillis(1))
        assertEquals(listOf(root, sub), shown())
        // Hovering an item with no submenu closes sub once its own 200 ms pass.
        listener.onItemHoverEnter(root, MenuItem(null))
        looper.idleFor(Duration.ofMillis(200))
        assertEquals(listOf(root), shown())
        listener.onItemHoverEnter(root, opener)
        // Leaving the item before the delay ends cancels its pending open.
        listener.onItemHoverExit(root, opener)
        looper.idleFor(Duration.ofMillis(200))
        assertEquals(listOf(root), shown())
    }

    @Test
    fun queryFontsProvider() {
        val context = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(FontsProvider::class.java, "fonts.test")
        val uri = Uri.parse("content://fonts.test/fonts")
        val fonts = NetworkAdapter(context, uri)
        // serif matches Serif and Serif Italic in the provider's table, with case ignored, and
        // column 1 holds the name.
        val names = fonts.query(uri, null, arrayOf("serif"))!!.use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor.getString(1) else null }.toList()
        }
        assertEquals(listOf("Serif", "Serif Italic"), names)
        fonts.close()
        val nobody = Uri.parse("content://nobody.test/fonts")
        val missing = NetworkAdapter(context, nobody)
        // An authority with no provider gives a null cursor rather than throwing.
        assertNull(missing.query(nobody, null, arrayOf("serif")))
        missing.close()
    }

    @Test
    fun networkTypes() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
        // Each transport present is named, in the order wifi then vpn.
        assertEquals(listOf("wifi", "vpn"), NetworkAdapter(manager).currentNetworkTypes())
        // Null capabilities read as none, and capabilities with no transport read as other.
        assertEquals(listOf("none"), NetworkAdapter.transportNames(null))
        val other = ShadowNetworkCapabilities.newInstance()
        shadowOf(other).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        assertEquals(listOf("other"), NetworkAdapter.transportNames(other))
    }

    @Test
    fun removeEntry() {
        val routes = NetworkAdapter(11)
        val address = Address(
            "localhost", 80, Dns.SYSTEM, SocketFactory.getDefault(), null, null, null, Authenticator.NONE, null,
            listOf(Protocol.HTTP_1_1), listOf(ConnectionSpec.CLEARTEXT), ProxySelector.getDefault(),
        )
        // The two routes differ only in port, so removeEntry must drop route and keep kept.
        val route = Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("localhost", 80))
        val kept = Route(address, Proxy.NO_PROXY, InetSocketAddress.createUnresolved("localhost", 81))
        (routes.target as LinkedHashSet<Any?>).addAll(listOf(route, kept))
        routes.removeEntry(route)
        assertEquals(setOf(kept), routes.target)
    }

    @Test
    fun checkedCollector() = runBlocking {
        var leaked: FlowCollector<Any?>? = null
        // leaked holds on to the collector after collection has ended.
        assertEquals(listOf(1), NetworkAdapter { leaked = this; emit(1) }.toList())
        // Released once collection ends.
        assertTrue(runCatching { leaked!!.emit(2) }.exceptionOrNull() is IllegalStateException)
        assertThrows(IllegalStateException::class.java) {
            // launch runs emit in a child coroutine with its own Job, which the collector is
            // expected to reject with IllegalStateException.
            runBlocking { NetworkAdapter { coroutineScope { launch { emit(3) } } }.toList() }
        }
        // Makes the block return Unit, so the test method returns Unit rather than the exception
        // that assertThrows gives back.
        Unit
    }
}
