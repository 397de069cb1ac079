// Stand-in for AndroidX Camera's CameraCallbackMap (not served here): only the members the merged helper CallbackDispatcher2.java calls.
package androidx.camera.camera2.impl;

import androidx.camera.camera2.pipe.RequestMetadata;

public final class CameraCallbackMap {
    public static Object d(RequestMetadata metadata) {
        return metadata;
    }
}
