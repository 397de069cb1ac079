// Stand-in for AndroidX Camera's RequestMetadata (not served here): only the members the merged helper CallbackDispatcher2.java calls.
package androidx.camera.camera2.pipe

interface RequestMetadata
