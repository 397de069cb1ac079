// Stand-in for AndroidX Camera's CameraCaptureCallback (not served here): only the members the merged helper CallbackDispatcher2.java calls.
package androidx.camera.core.impl;

public class CameraCaptureCallback {
    public void d(Object info, int captureConfigId) {
    }
}
