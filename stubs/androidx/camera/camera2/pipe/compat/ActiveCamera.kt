// Stand-in for AndroidX Camera's ActiveCamera (not served here): only the members the merged helper CameraDisposer.kt calls.
package androidx.camera.camera2.pipe.compat

interface ActiveCamera
