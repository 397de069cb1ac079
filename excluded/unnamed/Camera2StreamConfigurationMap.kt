/*
 * Implements the camera-pipe stream configuration map interface with a class lookup that returns
 * this object when asked for its own class and null for unrelated classes.
 */
package unnamed

import android.hardware.camera2.params.StreamConfigurationMap
import androidx.camera.camera2.pipe.CameraStreamConfigurationMap
import kotlin.jvm.internal.ClassReference

class Camera2StreamConfigurationMap :
    CameraStreamConfigurationMap {
    override fun toString(): String = throw NullPointerException()

    override fun D(reference: ClassReference): Any? {
        if (reference == StreamConfigurationMap::class) {
            throw NullPointerException()
        } else if (reference == Camera2StreamConfigurationMap::class) {
            return this
        }
        return null
    }
}
