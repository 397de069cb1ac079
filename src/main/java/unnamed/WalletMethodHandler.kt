/*
 * Answers Flutter method calls for a wallet activity, with kind choosing one of four handlers.
 * These cover startup storage diagnostics, notification permission queries, moving the task to the
 * back, and boot-count and clock-change checks. Every method name a handler does not know gets
 * notImplemented.
 */
package unnamed

import android.content.Context
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.dalrafen.fxwallet.StartupStorageBootstrap
import com.dalrafen.fxwallet.StartupStorageDiagnostics
import com.dalrafen.fxwallet.StartupStorageInspection
import com.dalrafen.fxwallet.WalletActivity
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

class WalletMethodHandler(val activity: WalletActivity, val kind: Int) : MethodChannel.MethodCallHandler {
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (this.kind) {
            0 -> {
                if (call.method == "current") {
                    // Inspects the app's data directory afresh on each call, whereas initial
                    // returns the stored last results.
                    result.success(StartupStorageBootstrap.diagnostics.inspect(File(activity.applicationInfo.dataDir)))
                    return
                }
                if (call.method == "initial") {
                    val diagnostics = StartupStorageBootstrap.diagnostics
                    // Until a report exists, every known location is reported as unavailable
                    val report = synchronized(diagnostics) {
                        diagnostics.lastResults ?: StartupStorageDiagnostics.probePaths.mapValues { mapOf("state" to "unavailable") }
                    }
                    result.success(report)
                    return
                }
                if (call.method == "prepareRestoredInstallation") {
                    try {
                        // A null cached inspection is turned into an exception so the catch
                        // reports it. The caller gets the same restored_storage_unavailable code
                        // for that and for any other failure, and gets true only when the
                        // inspection has a non-null scope.
                        val inspection: StartupStorageInspection? = StartupStorageBootstrap.cachedInspection
                        if (inspection == null) {
                            throw IllegalStateException("startup_storage_blocked")
                        }
                        result.success(inspection.scope != null)
                        return
                    } catch (e: Exception) {
                        result.error("restored_storage_unavailable", null, null)
                        return
                    }
                }
                result.notImplemented()
                return
            }
            1 -> {
                when (call.method) {
                    "getPermission" ->
                        result.success(NotificationManagerCompat.from(activity).areNotificationsEnabled())
                    "canRequestPermission" -> {
                        // The prompted flag falls back in two steps: the permission_prompted key
                        // is used if stored, otherwise the key from the first preferences file,
                        // and false if neither exists.
                        val prompted = activity.getSharedPreferences("OneSignal", Context.MODE_PRIVATE).getBoolean("PROMPTED_PERMISSION_android.permission.POST_NOTIFICATIONS", false)
                        val permissionPrompted = activity.getSharedPreferences("fxwallet_notifications", Context.MODE_PRIVATE).getBoolean("permission_prompted", prompted)
                        // Requesting counts as possible when notifications are already on, or on
                        // API 33 and up when the prompt was never recorded or a rationale should
                        // be shown. Below 33 with notifications off the answer is false. Example:
                        // API 34, notifications off, prompted true, no rationale gives false.
                        result.success(NotificationManagerCompat.from(activity).areNotificationsEnabled() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && (!permissionPrompted || activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS"))))
                    }
                    "getPackageName" -> result.success(activity.applicationContext.packageName)
                    else -> result.notImplemented()
                }
                return
            }
            2 -> {
                if (call.method == "moveTaskToBack") {
                    // Replies with moveTaskToBack's boolean; passing true lets it move the task
                    // even when this activity is not the task's root.
                    result.success(activity.moveTaskToBack(true))
                    return
                } else {
                    result.notImplemented()
                    return
                }
            }
            else -> {
                if (call.method == "bootCount") {
                    try {
                        // getInt without a default throws when boot_count is absent, which is
                        // reported as boot_count_unavailable.
                        result.success(Settings.Global.getInt(activity.applicationContext.contentResolver, "boot_count"))
                        return
                    } catch (e: Exception) {
                        result.error("boot_count_unavailable", "Boot identity unavailable", null)
                        return
                    }
                }
                if (call.method != "snapshot") {
                    result.notImplemented()
                    return
                }
                // The static timeSetCount is reported only while the activity holds a
                // timeReceiver; otherwise the caller gets security_clock_unavailable instead of a
                // count.
                if (activity.timeReceiver == null) {
                    result.error("security_clock_unavailable", "Clock listener unavailable", null)
                    return
                } else {
                    result.success(WalletActivity.timeSetCount)
                    return
                }
            }
        }
    }
}
