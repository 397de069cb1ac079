package com.dalrafen.fxwallet

import android.content.Intent
import android.provider.Settings
import com.dalrafen.fxwallet.keystore.AndroidKeyStoreStandIn
import io.flutter.plugin.common.BinaryMessenger
import java.io.File
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Plays Android's part at process start under Robolectric, for the start command and the tests. */
object AndroidStart {
    val app get() = RuntimeEnvironment.getApplication()
    val dataDir get() = File(app.applicationInfo.dataDir)

    /** A new device: keystore stand-in with no keys, the given ANDROID_ID, no startup state yet. */
    fun newDevice(androidId: String = "5f1c0a9e7d3b2468") {
        // Install first, then reset, so every test starts with an empty key store.
        AndroidKeyStoreStandIn.install()
        AndroidKeyStoreStandIn.reset()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, androidId)
        // These are statics that live across tests in one JVM. Clearing them keeps an earlier
        // test's startup state out of this device.
        StartupStorageBootstrap.diagnostics.lastResults = null
        StartupStorageBootstrap.cachedInspection = null
    }

    /** A process start: Android creates the provider before anything else runs. */
    fun createProvider() {
        // Cleared before the provider is created, so the provider inspects the storage afresh, as
        // on a real process start.
        StartupStorageBootstrap.cachedInspection = null
        Robolectric.setupContentProvider(StartupStorageProvider::class.java)
    }

    /** The launcher's start, and WalletActivity's controller when the launcher forwards to it. */
    fun launchController(): Pair<MainActivity, ActivityController<WalletActivity>?> {
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // When MainActivity starts nothing, the pair's second element is null.
        val next = shadowOf(main).nextStartedActivity ?: return main to null
        return main to Robolectric.buildActivity(WalletActivity::class.java, next).setup()
    }

    /** The launcher's start, and WalletActivity when the launcher forwards to it. */
    fun launch(): Pair<MainActivity, WalletActivity?> = launchController().let { (main, wallet) -> main to wallet?.get() }

    /** A new device's start, up to WalletActivity (its controller, so that a test can destroy it). */
    fun startWallet(): ActivityController<WalletActivity> {
        newDevice()
        createProvider()
        // The !! makes the test fail here if the launcher did not forward to WalletActivity.
        return launchController().second!!
    }

    fun messenger(wallet: WalletActivity): BinaryMessenger = wallet.flutterEngine!!.dartExecutor.binaryMessenger

    /** The Dart side calls a channel method, and the main thread runs what was posted to it. */
    fun call(wallet: WalletActivity, channel: String, method: String, arguments: Any? = null): BinaryMessenger.Reply {
        val reply = messenger(wallet).call(channel, method, arguments)
        idle()
        return reply
    }

    /** Lets background executors finish, then runs the main thread's queue. */
    fun idle() {
        // Three rounds, because work finished on one executor can post to the other or to the main
        // looper. An empty task's get() returns only after that task has run.
        repeat(3) {
            DeviceKeyChannel.executor.submit {}.get()
            DeviceKeyChannel.uiExecutor.submit {}.get()
            ShadowLooper.idleMainLooper()
        }
    }
}
