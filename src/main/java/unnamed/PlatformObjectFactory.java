/*
 * Static helpers that construct Android media, activity and camera session objects, reordering
 * arguments to match each constructor.
 */
package unnamed;

import android.app.ActivityManager;
import android.hardware.camera2.params.SessionConfiguration;
import android.media.session.MediaSessionManager;

import android.hardware.camera2.CameraCaptureSession;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public abstract class PlatformObjectFactory {


    public static void empty() {}
    public static void newRemoteUserInfo(int pid, int uid, String packageName) {
        // The new RemoteUserInfo is not returned, so callers get only whatever the constructor
        // itself checks or throws.
        new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
    public static ActivityManager.TaskDescription newTaskDescription(int primaryColor, String label) {
        // The middle argument 0 is passed as the icon resource, so the task description carries no
        // icon resource.
        return new ActivityManager.TaskDescription(label, 0, primaryColor);
    }
    public static SessionConfiguration newSessionConfiguration(int sessionType, ArrayList configs, Executor executor, CameraCaptureSession.StateCallback sessionStateCallback) {
        return new SessionConfiguration(sessionType, configs, executor, sessionStateCallback);
    }
}
