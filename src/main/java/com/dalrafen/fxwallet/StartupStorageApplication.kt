/*
 * Runs the storage bootstrap when the application attaches its context, in every process except
 * the one named storage_startup. On Android P and later the process name comes from
 * Application.getProcessName, and on older versions from the running process list.
 */
package com.dalrafen.fxwallet

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

class StartupStorageApplication : Application() {
  override fun attachBaseContext(base: Context) {
    super.attachBaseContext(base)
    val processName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      Application.getProcessName()
    } else {
      @Suppress("DEPRECATION")
      val activityManager = base.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      @Suppress("DEPRECATION")
      activityManager.runningAppProcesses?.firstOrNull {
        it.pid == Process.myPid()
      }?.processName
    }
    if (processName == "${base.packageName}:storage_startup") return
    StartupStorageBootstrap.initialize(base)
  }
}
