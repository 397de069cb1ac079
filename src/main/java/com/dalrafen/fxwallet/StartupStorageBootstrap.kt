/*
 * Holds the diagnostics for the process and builds the isolation object for this device.
 * initialize runs diagnostics on the app data directory once per process, guarded by the
 * diagnostics monitor. createIsolation hashes a versioned prefix, the package name and the Android
 * ID with SHA-256 into 64 hex characters, which is the binding format that withStartupLock
 * requires.
 */
package com.dalrafen.fxwallet

import android.content.Context
import android.provider.Settings
import unnamed.StateErrorReporter
import java.io.File
import java.security.MessageDigest

object StartupStorageBootstrap {
  internal val diagnostics = StartupStorageDiagnostics()

  @Volatile
  var cachedInspection: StartupStorageInspection? = null

  fun initialize(context: Context) {
    val dataDirectory = File(context.applicationInfo.dataDir)
    synchronized(diagnostics) {
      if (diagnostics.lastResults == null) {
        diagnostics.lastResults = diagnostics.inspect(dataDirectory)
      }
    }
  }

  fun createIsolation(context: Context): RestoredInstallationIsolation {
    val androidId = Settings.Secure.getString(
      context.contentResolver,
      Settings.Secure.ANDROID_ID,
    )
    // A missing or blank ID is reported but does not stop startup, and a null ID is hashed as the
    // text null.
    if (androidId.isNullOrBlank()) {
      StateErrorReporter.report("startup_origin_unconfirmed")
    }
    val bindingId = MessageDigest.getInstance("SHA-256")
      .digest(
        "fx-storage-origin.v1|${context.packageName}|$androidId".toByteArray(),
      )
      .joinToString("") { "%02x".format(it) }
    val originKeys = AndroidStartupOriginKeys()
    val dataDirectory = File(context.applicationInfo.dataDir)
    return RestoredInstallationIsolation(
      rootDir = dataDirectory,
      bindingId = bindingId,
      originKeys = originKeys,
      upgradeCheck = { StorageTask(originKeys, dataDirectory, context, 1)() as Boolean },
    )
  }
}
