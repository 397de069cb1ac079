/*
 * Runs the app's start as on a new device under Robolectric and prints what it reaches, without
 * asserting anything. It reads the storage decision from a fresh isolation before the provider is
 * created, then launches. If no WalletActivity comes up, it reports MainActivity and stops;
 * otherwise it lists which of the named channels have a handler and calls initial on the
 * startup_storage channel.
 */
package com.dalrafen.fxwallet

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README): Android's start of the app on a new device, under Robolectric.
 * Named so that a plain `mvn test` does not run it.
 */
@RunWith(RobolectricTestRunner::class)
class WalletStart {
    @Test
    fun start() {
        AndroidStart.newDevice()
        val before = StartupStorageBootstrap.createIsolation(AndroidStart.app).inspect().first.decision
        println("storage before start: $before")
        AndroidStart.createProvider()
        println("provider settled: ${StartupStorageBootstrap.cachedInspection}")
        val (main, wallet) = AndroidStart.launch()
        if (wallet == null) {
            println("screen reached: MainActivity (blocked), finishing=${main.isFinishing}")
            return
        }
        val channels = listOf(
            "com.dalrafen.fxwallet/startup_storage", "com.dalrafen.fxwallet/installation_key",
            "com.dalrafen.fxwallet/webview_reset", "com.dalrafen.fxwallet/notifications",
            "com.dalrafen.fxwallet/device_migration_network", "com.dalrafen.fxwallet/device_key",
            "com.dalrafen.fxwallet/app_task", "fxwallet/security_clock",
        ).filter { AndroidStart.messenger(wallet).hasHandler(it) }
        println("screen reached: WalletActivity, channels: $channels")
        println("startup_storage.initial: ${AndroidStart.call(wallet, "com.dalrafen.fxwallet/startup_storage", "initial").value}")
    }
}
