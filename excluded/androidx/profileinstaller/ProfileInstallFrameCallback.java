/*
 * When a frame is drawn, posts a ContextTask for the stored context to the main looper after a
 * random delay. On API 28 and above, the handler comes from Handler28Impl.createAsync.
 */
package androidx.profileinstaller;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.util.Random;

import unnamed.ContextTask;

public final class ProfileInstallFrameCallback implements Choreographer.FrameCallback {
    public final Context context;

    @Override
    public final void doFrame(long frameTimeNanos) {
        Handler handler;
        if (Build.VERSION.SDK_INT >= 28) {
            handler = ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        // Math.max(1000, 1) is 1000, so nextInt gives 0 to 999 and the delay runs from 5000 to
        // 5999 ms.
        handler.postDelayed(new ContextTask(this.context, 0), new Random().nextInt(Math.max(1000, 1)) + 5000);
    }

    public ProfileInstallFrameCallback(ProfileInstallerInitializer profileInstallerInitializer, Context context) {
        this.context = context;
    }
}
