/*
 * Packs deferred cleanup and query actions into no-argument functions: kind chooses the action,
 * target is the object acted on, and argument is the value it needs. Kinds 0 to 5 pass an active
 * camera to a callback or detach camera and graph listeners. Kinds 6 to 8 query device key state,
 * and any other kind computes stream use cases from a surface combination.
 */
package unnamed

import android.hardware.camera2.CameraManager
import androidx.camera.camera2.adapter.SupportedSurfaceCombination
import androidx.camera.camera2.internal.StreamUseCaseUtil
import androidx.camera.camera2.pipe.compat.ActiveCamera
import androidx.camera.camera2.pipe.compat.`Camera2CameraAvailabilityMonitor$availableCameraFlow$1$availabilityCallback$1`
import androidx.camera.camera2.pipe.compat.Camera2CameraStatusMonitor
import androidx.camera.camera2.pipe.compat.`Camera2CameraStatusMonitor$cameraStatusFlow$1$availabilityCallback$1`
import androidx.camera.camera2.pipe.compat.`Camera2DeviceCache$createCameraIdListFlow$1$callback$1`
import androidx.camera.camera2.pipe.graph.CameraGraphImpl
import androidx.camera.camera2.pipe.graph.LatestFrameInfoListener
import androidx.camera.camera2.pipe.graph.LatestFrameNumberListener
import com.dalrafen.fxwallet.DeviceKeyChannel
import com.dalrafen.fxwallet.DeviceKeyTiming
import kotlin.jvm.internal.Ref

class CameraDisposer(
    @JvmField val kind: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                (target as (Any?) -> Any?).invoke(argument as ActiveCamera)
                Unit
            }
            // Kinds 1 and 3 return the Unit result of the void unregister call directly.
            1 -> (target as CameraManager).unregisterAvailabilityCallback(argument as `Camera2CameraAvailabilityMonitor$availableCameraFlow$1$availabilityCallback$1`)
            2 -> {
                (target as Camera2CameraStatusMonitor).g.unregisterAvailabilityCallback(argument as `Camera2CameraStatusMonitor$cameraStatusFlow$1$availabilityCallback$1`)
                Unit
            }
            3 -> (target as CameraManager).unregisterAvailabilityCallback(argument as `Camera2DeviceCache$createCameraIdListFlow$1$callback$1`)
            4 -> {
                (target as CameraGraphImpl).o.c(argument as LatestFrameInfoListener)
                Unit
            }
            5 -> {
                (target as CameraGraphImpl).o.c(argument as LatestFrameNumberListener)
                Unit
            }
            6 -> {
                val channel = target as DeviceKeyChannel
                // Keeps the given error unless the new attempt fails.
                var error = argument as Exception?
                try {
                    // When the check succeeds, the passed-in error is returned as given, so a null
                    // argument yields null. When the check fails, its own exception replaces the
                    // argument.
                    channel.requireReady(channel.keyState())
                } catch (e: Exception) {
                    error = e
                }
                error
            }
            7 -> {
                val channel = target as DeviceKeyChannel
                val timing = argument as DeviceKeyTiming
                // True only when the recovery alias exists for the given timing and the recovery
                // file is present. The file is not checked when the alias is missing.
                channel.hasAlias(channel.recoveryAlias, timing) &&
                    channel.fileFor("recovery").exists()
            }
            // The timing is read from the reference when the function runs, so a value assigned
            // after construction is used, and null is passed on.
            8 ->
                (target as DeviceKeyChannel).keyState(
                    (argument as Ref.ObjectRef<*>).element as DeviceKeyTiming?,
                )
            else ->
                StreamUseCaseUtil.a(
                    (target as SupportedSurfaceCombination).a,
                    argument as List<Nothing>,
                )
        }
}
