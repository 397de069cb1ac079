/*
 * Hosts the Flutter UI and connects Dart to native code through method channels registered in
 * configureFlutterEngine. onCreate goes no further unless the startup storage setup has left a
 * cached inspection. Two objects outlive a single call and are released in cleanUpFlutterEngine:
 * the DeviceKeyChannel, which is also cancelled in onDestroy, and a time-change receiver on the
 * application context that pushes a running count to Dart over the security clock channel.
 */
package com.dalrafen.fxwallet

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import io.flutter.embedding.android.FlutterFragmentActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.StandardMethodCodec
import unnamed.WalletMethodHandler
import unnamed.StateErrorReporter
import unnamed.WebViewResetHandler

class WalletActivity : FlutterFragmentActivity() {
  private var clockChannel: MethodChannel? = null
  internal var timeReceiver: BroadcastReceiver? = null

  override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
    // Each field is nulled after it is released, so a later onDestroy or a second cleanup skips
    // it.
    deviceKeyChannel?.cancel()
    deviceKeyChannel = null
    // The receiver is unregistered through the same application context it was registered on,
    // because a receiver registered there would otherwise outlive the Activity.
    timeReceiver?.let(applicationContext::unregisterReceiver)
    timeReceiver = null
    clockChannel?.setMethodCallHandler(null)
    clockChannel = null
    super.cleanUpFlutterEngine(flutterEngine)
  }

  override fun onDestroy() {
    deviceKeyChannel?.cancel()
    deviceKeyChannel = null
    super.onDestroy()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Set by StartupStorageProvider once startup storage is ready.
    if (StartupStorageBootstrap.cachedInspection == null) {
      // Returning here skips super.onCreate and the window setup below.
      StateErrorReporter.report("startup_storage_blocked")
      return
    }
    super.onCreate(savedInstanceState)

    // Draw edge-to-edge behind a transparent status bar.
    window.statusBarColor = Color.TRANSPARENT
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
      window.setDecorFitsSystemWindows(false)
    } else {
      @Suppress("DEPRECATION")
      window.decorView.systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
  }

  override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
    super.configureFlutterEngine(flutterEngine)

    // Like installation key calls, startup storage calls run on a background task queue rather
    // than the main thread.
    val startupChannel = MethodChannel(
      flutterEngine.dartExecutor.binaryMessenger,
      "com.dalrafen.fxwallet/startup_storage",
      StandardMethodCodec.INSTANCE,
      flutterEngine.dartExecutor.binaryMessenger.makeBackgroundTaskQueue(),
    )
    // WalletMethodHandler is reused across four channels, each with a different second argument.
    startupChannel.setMethodCallHandler(WalletMethodHandler(this, 0))

    // Installation key requests run on a background task queue.
    val installationKeyChannel = MethodChannel(
      flutterEngine.dartExecutor.binaryMessenger,
      "com.dalrafen.fxwallet/installation_key",
      StandardMethodCodec.INSTANCE,
      flutterEngine.dartExecutor.binaryMessenger.makeBackgroundTaskQueue(),
    )
    installationKeyChannel.setMethodCallHandler(InstallationKeyChannel())

    // Channels created without a task queue handle their calls on the platform main thread.
    val webViewResetChannel = MethodChannel(
      flutterEngine.dartExecutor.binaryMessenger,
      "com.dalrafen.fxwallet/webview_reset",
    )
    webViewResetChannel.setMethodCallHandler(WebViewResetHandler(1))

    val notificationChannel = MethodChannel(
      flutterEngine.dartExecutor.binaryMessenger,
      "com.dalrafen.fxwallet/notifications",
    )
    notificationChannel.setMethodCallHandler(WalletMethodHandler(this, 1))

    // Uses the application context rather than the Activity.
    val deviceMigrationNetworkChannel = MethodChannel(
      flutterEngine.dartExecutor.binaryMessenger,
      "com.dalrafen.fxwallet/device_migration_network",
    )
    deviceMigrationNetworkChannel.setMethodCallHandler(
      DeviceMigrationNetworkChannel(applicationContext!!),
    )

    // Released again in cleanUpFlutterEngine and onDestroy.
    deviceKeyChannel = DeviceKeyChannel(this)
    val deviceKey = deviceKeyChannel
    val deviceKeyMethodChannel = MethodChannel(
      flutterEngine.dartExecutor.binaryMessenger,
      "com.dalrafen.fxwallet/device_key",
    )
    deviceKeyMethodChannel.setMethodCallHandler(deviceKey)

    val appTaskChannel = MethodChannel(
      flutterEngine.dartExecutor.binaryMessenger,
      "com.dalrafen.fxwallet/app_task",
    )
    appTaskChannel.setMethodCallHandler(WalletMethodHandler(this, 2))

    // Forward system time-change broadcasts to Dart with a running count.
    val eventChannel = MethodChannel(
      flutterEngine.dartExecutor.binaryMessenger,
      "fxwallet/security_clock",
    )
    clockChannel = eventChannel
    // Only ACTION_TIME_CHANGED is acted on. Each one increments the shared counter and sends the
    // new value, so the second clock change sends 2.
    val receiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != Intent.ACTION_TIME_CHANGED) return
        timeSetCount += 1
        eventChannel.invokeMethod("changed", timeSetCount)
      }
    }
    try {
      val filter = IntentFilter(Intent.ACTION_TIME_CHANGED)
      // RECEIVER_NOT_EXPORTED exists from API 33 and keeps other apps from sending to this
      // receiver, while system broadcasts such as the time change still arrive.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        applicationContext.registerReceiver(
          receiver,
          filter,
          Context.RECEIVER_NOT_EXPORTED,
        )
      } else {
        @Suppress("UnspecifiedRegisterReceiverFlag")
        applicationContext.registerReceiver(receiver, filter)
      }
      timeReceiver = receiver
    } catch (_: Exception) {
      // If registration fails, the field stays null, so cleanup does not try to unregister it.
      timeReceiver = null
    }

    eventChannel.setMethodCallHandler(WalletMethodHandler(this, 3))
  }

  /**
   * Holds the DeviceKeyChannel from configureFlutterEngine until cleanup so it can be cancelled.
   * Each engine configuration replaces it with a new one.
   */
  private var deviceKeyChannel: DeviceKeyChannel? = null

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
  ) {
    // An empty grantResults means the request was interrupted, so the prompt is recorded only once
    // the user has answered. The flag is set whether notifications were granted or denied.
    if (Manifest.permission.POST_NOTIFICATIONS in permissions && grantResults.isNotEmpty()) {
      getSharedPreferences("fxwallet_notifications", MODE_PRIVATE)
        .edit()
        .putBoolean("permission_prompted", true)
        .apply()
    }
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
  }

  companion object {
    /**
     * Because it lives in the companion object, the count survives Activity recreation and grows
     * for the life of the process. It starts again at zero in a new process.
     */
    internal var timeSetCount: Long = 0
  }
}
