// Stand-in for AndroidX ProfileInstaller's DeviceProfileWriter (not served here): only the members the merged helper CallbackDispatcher2.java calls.
package androidx.profileinstaller

class DeviceProfileWriter(@JvmField val b: Callback) {
    fun interface Callback {
        fun b(code: Int, data: Any?)
    }
}
