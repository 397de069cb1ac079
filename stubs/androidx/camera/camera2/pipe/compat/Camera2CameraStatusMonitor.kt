// Stand-in for AndroidX Camera's Camera2CameraStatusMonitor (not served here): only the members the merged helper CameraDisposer.kt calls.
package androidx.camera.camera2.pipe.compat

import android.hardware.camera2.CameraManager

class Camera2CameraStatusMonitor(@JvmField val g: CameraManager)
