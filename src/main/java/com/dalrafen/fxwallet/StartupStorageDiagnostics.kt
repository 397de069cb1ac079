/*
 * Takes a snapshot of the startup storage files under an app data root, giving each probe one of
 * four states and, for present regular files, a size. Each entry in probePaths is handed to
 * statReader, which by default runs lstat, and its raw answer is narrowed to the allowed states
 * before it is returned.
 */
package com.dalrafen.fxwallet

import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import java.io.File

internal class StartupStorageDiagnostics(
  private val statReader: (File) -> Map<String, Any> = ::readStartupFileStat,
) {
  companion object {
    /**
     * The insertion order is kept, and the mapValues call in inspect returns its entries in the
     * same key order.
     */
    internal val probePaths = linkedMapOf(
      "database" to "app_flutter/db.sqlite",
      "databaseWal" to "app_flutter/db.sqlite-wal",
      "databaseShm" to "app_flutter/db.sqlite-shm",
      "databaseJournal" to "app_flutter/db.sqlite-journal",
      "recoveryHint" to "files/kv09_recovery_hint.json",
      "installationMarker" to "no_backup/kv09_installed.v1",
      "preferences" to "shared_prefs/FlutterSharedPreferences.xml",
    )
  }

  var lastResults: Map<String, Map<String, Any>>? = null

  fun inspect(root: File): Map<String, Map<String, Any>> {
    val allowedStates = listOf("present", "absent", "other", "unavailable")
    return probePaths.mapValues { (_, relativePath) ->
      try {
        val observation = statReader(File(root, relativePath))
        // Any other or missing state, such as "deleted", becomes "unavailable".
        val state = observation["state"].takeIf { it in allowedStates } ?: "unavailable"
        val result = mutableMapOf<String, Any>("state" to state)
        val size = observation["sizeBytes"]
        // Only sizes up to 2^53 - 1 are reported.
        if (state == "present" && size is Long && size in 0..9_007_199_254_740_991) {
          result["sizeBytes"] = size
        }
        result
      } catch (_: Exception) {
        mapOf("state" to "unavailable")
      }
    }
  }
}

private fun readStartupFileStat(file: File): Map<String, Any> {
  return try {
    // lstat does not follow symbolic links, so a link to a regular file reports "other".
    val stat = Os.lstat(file.path)
    if (OsConstants.S_ISREG(stat.st_mode)) {
      mapOf("state" to "present", "sizeBytes" to stat.st_size)
    } else {
      mapOf("state" to "other")
    }
  } catch (error: ErrnoException) {
    mapOf("state" to if (error.errno == OsConstants.ENOENT) "absent" else "unavailable")
  } catch (_: Exception) {
    mapOf("state" to "unavailable")
  }
}
