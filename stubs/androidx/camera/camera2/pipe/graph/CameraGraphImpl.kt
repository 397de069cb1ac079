// Stand-in for AndroidX Camera's CameraGraphImpl (not served here): only the members the merged helper CameraDisposer.kt calls.
package androidx.camera.camera2.pipe.graph

class CameraGraphImpl {
    @JvmField val o = FrameListeners()

    class FrameListeners : HashSet<Any>() {
        fun c(listener: Any) {
            remove(listener)
        }
    }
}
