/*
 * Answers two Flutter method calls with lists of network interface names, drawn from
 * ConnectivityManager and java.net.NetworkInterface. wifiInterfaces returns interfaces of Wi-Fi
 * networks that are not VPNs, with the active network first. localBroadcastInterfaces returns up,
 * non-loopback, non-point-to-point interfaces that have an IPv4 broadcast address, leaving out
 * those behind VPN or cellular networks. Any exception answers an empty list rather than an error.
 */
package com.dalrafen.fxwallet

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Collections
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

class DeviceMigrationNetworkChannel(
    context: Context,
) : MethodChannel.MethodCallHandler {
    val connectivity =
        context.applicationContext.getSystemService(ConnectivityManager::class.java)!!

    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        // Other method names get notImplemented before any system query.
        if (
            call.method != "wifiInterfaces" &&
            call.method != "localBroadcastInterfaces"
        ) {
            result.notImplemented()
            return
        }
        try {
            // sortedBy on a Boolean key puts false before true and is stable, so the active
            // network leads and the rest keep their system order.
            val activeNetwork = connectivity.activeNetwork
            // Active network first.
            val networks =
                connectivity.allNetworks
                    .sortedBy { it != activeNetwork }
            if (call.method == "localBroadcastInterfaces") {
                // A VPN or cellular network whose capabilities or interface name cannot be read
                // throws instead of being skipped, so the whole call answers an empty list.
                val nonBroadcast =
                    networks
                        .map { network ->
                            val capabilities =
                                connectivity.getNetworkCapabilities(network)
                                    ?: throw IllegalStateException("Network type unavailable")
                            if (
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ||
                                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            ) {
                                connectivity.getLinkProperties(network)?.interfaceName
                                    ?: throw IllegalStateException("Network interface unavailable")
                            } else {
                                null
                            }
                        }.filterNotNull()
                        .toSet()
                // Example: wlan0, up and holding an IPv4 broadcast address, passes; tun0 is
                // dropped when its name is in nonBroadcast; lo fails the loopback test.
                val broadcastInterfaces =
                    Collections.list(NetworkInterface.getNetworkInterfaces())
                        .filter { networkInterface ->
                            networkInterface.name !in nonBroadcast &&
                                networkInterface.isUp &&
                                !networkInterface.isLoopback &&
                                !networkInterface.isPointToPoint &&
                                networkInterface.interfaceAddresses.any { address ->
                                    address.address is Inet4Address &&
                                        address.broadcast != null
                                }
                        }
                result.success(
                    broadcastInterfaces.map(NetworkInterface::getName),
                )
                return
            }
            // Networks without capabilities or link properties are skipped here, and distinct
            // removes repeated interface names while keeping first-seen order.
            result.success(networks
                .mapNotNull { network ->
                    val capabilities = connectivity.getNetworkCapabilities(network)
                    if (
                        capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    ) {
                        connectivity.getLinkProperties(network)?.interfaceName
                    } else {
                        null
                    }
                }.distinct())
        } catch (cause: Exception) {
            result.success(emptyList<String>())
        }
    }
}
