/*
 * Runs the startup storage setup from a ContentProvider, which Android creates during process
 * start before any Activity. It runs StartupOriginInitializer under the isolation's startup lock
 * and stores the result in StartupStorageBootstrap.cachedInspection, which WalletActivity requires
 * before it starts.
 */
package com.dalrafen.fxwallet

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import unnamed.StateErrorReporter

class StartupStorageProvider : ContentProvider() {
  override fun onCreate(): Boolean {
    val context = context ?: return StateErrorReporter.report("startup_storage_blocked").let { false }
    StartupStorageBootstrap.initialize(context)
    return try {
      val isolation = StartupStorageBootstrap.createIsolation(context)
      // The result is cast to StartupStorageInspection?. A result of any other type throws, and
      // the catch below handles it as blocked.
      StartupStorageBootstrap.cachedInspection = isolation.withStartupLock(
        StartupOriginInitializer(isolation),
      ) as StartupStorageInspection?
      Log.i("FxWalletStartup", "startup_storage_ready isolated=${StartupStorageBootstrap.cachedInspection?.scope != null}")
      true
    } catch (_: Exception) {
      Log.e("FxWalletStartup", "startup_storage_blocked")
      StateErrorReporter.report("startup_storage_blocked")
      false
    }
  }

  /**
   * The provider serves no data: queries and type lookups give null, and writes change zero rows.
   */
  override fun query(
    uri: Uri,
    projection: Array<out String>?,
    selection: String?,
    selectionArgs: Array<out String>?,
    sortOrder: String?,
  ): Cursor? = null

  override fun getType(uri: Uri): String? = null

  override fun insert(uri: Uri, values: ContentValues?): Uri? = null

  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0

  override fun update(
    uri: Uri,
    values: ContentValues?,
    selection: String?,
    selectionArgs: Array<out String>?,
  ): Int = 0
}
