// Stand-in for AndroidX Camera's StreamUseCaseUtil (not served here): only the members the merged helper CameraDisposer.kt calls.
package androidx.camera.camera2.internal;

import java.util.List;

public final class StreamUseCaseUtil {
    public static boolean a(List<?> supported, List<?> requested) {
        return supported.containsAll(requested);
    }
}
