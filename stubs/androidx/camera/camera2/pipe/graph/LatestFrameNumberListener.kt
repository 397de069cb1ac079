// Stand-in for AndroidX Camera's LatestFrameNumberListener (not served here): only the members the merged helper CameraDisposer.kt calls.
package androidx.camera.camera2.pipe.graph

interface LatestFrameNumberListener
