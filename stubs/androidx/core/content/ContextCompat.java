// Stand-in for AndroidX Core's ContextCompat (not served here): the platform's main executor.
package androidx.core.content;

import android.content.Context;
import java.util.concurrent.Executor;

public final class ContextCompat {
    private ContextCompat() {}

    public static Executor getMainExecutor(Context context) {
        // API 28+ only; AndroidX also serves older versions.
        return context.getMainExecutor();
    }
}
