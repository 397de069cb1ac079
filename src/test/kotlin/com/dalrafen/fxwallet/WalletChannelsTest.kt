/*
 * Tests three channels of WalletActivity: webview_reset clears WebView cookies, notifications
 * reports permission state and the package name, and device_migration_network lists network
 * interfaces. The network tests fill Robolectric's shadow ConnectivityManager through addNetwork,
 * giving each network transports and an interface name. The Wi-Fi list puts the active Wi-Fi
 * network first and drops VPN, cellular, untyped and nameless networks as well as repeated names.
 * The broadcast list starts from the host's own interfaces and removes those a cellular or VPN
 * network uses. It comes back empty when any network's interface or type is unknown.
 */
package com.dalrafen.fxwallet

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.webkit.CookieManager
import java.net.NetworkInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo

/** Channels webview_reset, notifications and device_migration_network. */
@RunWith(RobolectricTestRunner::class)
class WalletChannelsTest {
    /**
     * Reassigned by start before every test.
     */
    private lateinit var wallet: WalletActivity

    @Before
    fun start() {
        wallet = AndroidStart.startWallet().get()
    }

    /**
     * Prefixes the channel name with com.dalrafen.fxwallet/ and calls the method without
     * arguments.
     */
    private fun call(channel: String, method: String) = AndroidStart.call(wallet, "com.dalrafen.fxwallet/$channel", method)

    @Test
    fun webViewResetClearsCookiesAndAnswersTrue() {
        val cookies = CookieManager.getInstance()
        cookies.setCookie("https://wallet.example", "session=1")
        // reset answers true, and the cookie is gone afterwards.
        assertEquals(true, call("webview_reset", "reset").value)
        assertNull(cookies.getCookie("https://wallet.example"))
        assertTrue(call("webview_reset", "clearCache").notImplemented)
    }

    @Test
    fun notificationsAnswerPermissionAndPackageName() {
        val notifications = shadowOf(wallet.getSystemService(NotificationManager::class.java))
        // Notifications start enabled here, so getPermission is true.
        assertEquals(true, call("notifications", "getPermission").value)
        assertEquals(true, call("notifications", "canRequestPermission").value)
        assertEquals(wallet.packageName, call("notifications", "getPackageName").value)
        // "hFtPermission" has the hash code of "getPermission".
        for (method in listOf("requestPermission", "hFtPermission")) {
            assertTrue(method, call("notifications", method).notImplemented)
        }

        // With notifications off, canRequestPermission stays true until a prompt has been
        // recorded.
        notifications.setNotificationsEnabled(false)
        assertEquals(false, call("notifications", "getPermission").value)
        assertEquals(true, call("notifications", "canRequestPermission").value) // never prompted
        val oneSignal = wallet.getSharedPreferences("OneSignal", Context.MODE_PRIVATE)
        // A prompted flag in the preferences file named OneSignal turns canRequestPermission
        // false.
        oneSignal.edit().putBoolean("PROMPTED_PERMISSION_android.permission.POST_NOTIFICATIONS", true).commit()
        assertEquals(false, call("notifications", "canRequestPermission").value)
        // When a rationale should be shown the request counts as possible again, even though a
        // prompt was recorded; the rationale is then turned off.
        shadowOf(wallet.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true)
        assertEquals(true, call("notifications", "canRequestPermission").value)
        shadowOf(wallet.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, false)
        // The app's own answer overrides OneSignal's flag.
        wallet.getSharedPreferences("fxwallet_notifications", Context.MODE_PRIVATE).edit()
            .putBoolean("permission_prompted", false).commit()
        assertEquals(true, call("notifications", "canRequestPermission").value)
    }

    /** Adds a network with the given transports and interface (none: no link properties). */
    private fun addNetwork(netId: Int, interfaceName: String?, vararg transports: Int) {
        // Every network is added as connected. Capabilities are set only when transports are given
        // and link properties only when a name is given, so a network can lack either.
        val connectivity = shadowOf(wallet.getSystemService(ConnectivityManager::class.java))
        val network = ShadowNetwork.newInstance(netId)
        connectivity.addNetwork(network, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 0, 0, true, true))
        if (transports.isNotEmpty()) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            transports.forEach { shadowOf(capabilities).addTransportType(it) }
            connectivity.setNetworkCapabilities(network, capabilities)
        }
        if (interfaceName != null) connectivity.setLinkProperties(network, LinkProperties().apply { setInterfaceName(interfaceName) })
    }

    @Test
    fun wifiInterfacesListActiveWifiFirstWithoutVpnsOrCellular() {
        val connectivity = shadowOf(wallet.getSystemService(ConnectivityManager::class.java))
        // Starts from an empty network list, so only the networks added here count.
        connectivity.clearAllNetworks()
        // The shadow's active network is the one whose id is the active NetworkInfo's type.
        connectivity.setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true),
        )
        // Network 0 is plain Wi-Fi named wlan1. The network with id TYPE_WIFI is the active one,
        // which puts wlan0 first.
        addNetwork(0, "wlan1", NetworkCapabilities.TRANSPORT_WIFI)
        addNetwork(ConnectivityManager.TYPE_WIFI, "wlan0", NetworkCapabilities.TRANSPORT_WIFI)
        // The Wi-Fi network that also has VPN transport is dropped, and so is the cellular rmnet0.
        addNetwork(2, "tun0", NetworkCapabilities.TRANSPORT_WIFI, NetworkCapabilities.TRANSPORT_VPN)
        addNetwork(3, "rmnet0", NetworkCapabilities.TRANSPORT_CELLULAR)
        // wlan1 appears only once. The nameless network and wlan2, which has no capabilities, add
        // nothing.
        addNetwork(4, "wlan1", NetworkCapabilities.TRANSPORT_WIFI)
        addNetwork(5, null, NetworkCapabilities.TRANSPORT_WIFI)
        addNetwork(6, "wlan2")
        assertEquals(listOf("wlan0", "wlan1"), call("device_migration_network", "wifiInterfaces").value)
        assertTrue(call("device_migration_network", "multicastLock").notImplemented)
    }

    @Test
    fun localBroadcastInterfacesLeaveOutCellularAndVpnInterfacesOrFailEmpty() {
        val connectivity = shadowOf(wallet.getSystemService(ConnectivityManager::class.java))
        // Robolectric's default cellular network has no link properties: its interface is unknown.
        assertEquals(emptyList<String>(), call("device_migration_network", "localBroadcastInterfaces").value)

        connectivity.clearAllNetworks()
        addNetwork(0, "wlan0", NetworkCapabilities.TRANSPORT_WIFI)
        @Suppress("UNCHECKED_CAST")
        val host = call("device_migration_network", "localBroadcastInterfaces").value as List<String>
        // Every listed name is a real host interface that is up and is not loopback; the list may
        // be empty.
        assertTrue(host.all { NetworkInterface.getByName(it).let { nic -> nic.isUp && !nic.isLoopback } })
        // The host's first broadcast interface, taken by a cellular network and then by a VPN.
        for (transport in listOf(NetworkCapabilities.TRANSPORT_CELLULAR, NetworkCapabilities.TRANSPORT_VPN)) {
            // If the host has no interface, the network takes rmnet0 and the expected host.drop(1)
            // is empty as well.
            addNetwork(1, host.firstOrNull() ?: "rmnet0", transport)
            // The taken interface is removed and the rest keep their order, for a cellular network
            // and for a VPN alike.
            assertEquals(host.drop(1), call("device_migration_network", "localBroadcastInterfaces").value)
        }

        addNetwork(3, "wlan1") // no capabilities: the network's type is unknown
        // One network of unknown type empties the whole list rather than dropping only its own
        // name.
        assertEquals(emptyList<String>(), call("device_migration_network", "localBroadcastInterfaces").value)
    }
}
