/*
 * Checks WalletActivity's edge-to-edge window, the method channels it registers and releases, how
 * it records notification permission results, and its app_task and security clock channels. The
 * clock counts ACTION_TIME_CHANGED broadcasts through a receiver the activity registers. Each
 * broadcast raises the count and sends a changed call to Dart carrying the new value, which
 * snapshot also returns. After the activity is destroyed, the clock handler and the receiver are
 * gone and a device_key call answers cancelled.
 */
package com.dalrafen.fxwallet

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The wallet screen, its app_task channel and its security clock. */
@RunWith(RobolectricTestRunner::class)
class WalletActivityTest {
    /**
     * Unlike the other channel names, this one has no com.dalrafen prefix.
     */
    private val clock = "fxwallet/security_clock"

    /**
     * Broadcasts a time change, then calls AndroidStart.idle so the broadcast is handled before
     * the next assertion.
     */
    private fun timeSet() {
        AndroidStart.app.sendBroadcast(Intent(Intent.ACTION_TIME_CHANGED))
        AndroidStart.idle()
    }

    @Test
    fun startsEdgeToEdgeWithEightChannelsAndReleasesThemOnDestroy() {
        val controller = AndroidStart.startWallet()
        val wallet = controller.get()
        assertEquals(Color.TRANSPARENT, wallet.window.statusBarColor)
        assertFalse(wallet.window.decorFitsSystemWindows())
        val messenger = AndroidStart.messenger(wallet)
        // Eight names: seven under com.dalrafen.fxwallet, plus the clock.
        val channels = listOf(
            "startup_storage", "installation_key", "webview_reset", "notifications",
            "device_migration_network", "device_key", "app_task",
        ).map { "com.dalrafen.fxwallet/$it" } + clock
        // filter keeps order, so a failure lists exactly the channels that do have handlers.
        assertEquals(channels, channels.filter(messenger::hasHandler))

        controller.destroy()
        // device_key still answers after destroy, but with cancelled.
        assertEquals("cancelled", messenger.call("com.dalrafen.fxwallet/device_key", "capability", null).errorCode)
        assertFalse(messenger.hasHandler(clock))
        assertFalse(shadowOf(AndroidStart.app).hasReceiverForIntent(Intent(Intent.ACTION_TIME_CHANGED)))
        timeSet()
        // With the receiver unregistered, a time change sends nothing to Dart.
        assertTrue(messenger.sentToDart.isEmpty())
    }

    @Test
    fun notificationPermissionAnswerIsRememberedOnceAResultArrives() {
        val wallet = AndroidStart.startWallet().get()
        val prefs = wallet.getSharedPreferences("fxwallet_notifications", Context.MODE_PRIVATE)
        val notify = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        // An empty results array, as for an interrupted request, and a result for another
        // permission both leave permission_prompted unset. Only a POST_NOTIFICATIONS result with
        // an answer sets it.
        wallet.onRequestPermissionsResult(1, notify, intArrayOf())
        wallet.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertFalse(prefs.contains("permission_prompted"))
        wallet.onRequestPermissionsResult(1, notify, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(prefs.getBoolean("permission_prompted", false))
    }

    @Test
    fun appTaskMovesTheTaskBackEvenWhenNotItsRoot() {
        val wallet = AndroidStart.startWallet().get()
        // Even when the activity is not the task root, moveTaskToBack is done and answered true.
        shadowOf(wallet).setIsTaskRoot(false)
        assertEquals(true, AndroidStart.call(wallet, "com.dalrafen.fxwallet/app_task", "moveTaskToBack").value)
        assertTrue(shadowOf(wallet).isTaskMovedToBack)
        assertTrue(AndroidStart.call(wallet, "com.dalrafen.fxwallet/app_task", "finish").notImplemented)
    }

    @Test
    fun securityClockCountsTimeSetBroadcastsAndReadsTheBootCount() {
        val wallet = AndroidStart.startWallet().get()
        // The count may not start at zero, so only the increase is checked.
        val before = AndroidStart.call(wallet, clock, "snapshot").value as Long
        timeSet()
        timeSet()
        assertEquals(before + 2, AndroidStart.call(wallet, clock, "snapshot").value)
        // Each change sends the method <clock>#changed with the new count, first before + 1 and
        // then before + 2.
        assertEquals(
            listOf("$clock#changed" to before + 1, "$clock#changed" to before + 2),
            AndroidStart.messenger(wallet).sentToDart.map { it.method to it.arguments },
        )

        // Without a boot_count global setting the call fails; once it is set to 7 the call returns
        // 7.
        assertEquals("boot_count_unavailable", AndroidStart.call(wallet, clock, "bootCount").errorCode)
        Settings.Global.putInt(wallet.contentResolver, "boot_count", 7)
        assertEquals(7, AndroidStart.call(wallet, clock, "bootCount").value)
        assertTrue(AndroidStart.call(wallet, clock, "elapsed").notImplemented)

        // A receiver that failed to register leaves the count unavailable.
        val receiver = wallet.timeReceiver
        // With timeReceiver null, snapshot fails; the receiver is put back afterwards.
        wallet.timeReceiver = null
        assertEquals("security_clock_unavailable", AndroidStart.call(wallet, clock, "snapshot").errorCode)
        wallet.timeReceiver = receiver
    }
}
