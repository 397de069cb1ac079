// Stand-in for AndroidX Camera's Camera2DeviceCache$createCameraIdListFlow$1$callback$1 (not served here): only the members the merged helper CameraDisposer.kt calls.
package androidx.camera.camera2.pipe.compat;

import android.hardware.camera2.CameraManager;

public class Camera2DeviceCache$createCameraIdListFlow$1$callback$1 extends CameraManager.AvailabilityCallback {
}
