// Stand-in for AndroidX Camera's SupportedSurfaceCombination (not served here): only the members the merged helper CameraDisposer.kt calls.
package androidx.camera.camera2.adapter

class SupportedSurfaceCombination(@JvmField val a: List<*>)
