/*
 * Delivers one deferred callback to a receiver whose type depends on kind: a camera capture
 * callback, the activity result registry, a DeviceKeyChannel, or a DeviceProfileWriter's b. For
 * the DeviceKeyChannel kinds, code is a generation number, and the callback acts only while it
 * still matches the channel's generation, so replies to an earlier request are dropped. Kind 3
 * reports a failure, and kind 4 delivers the response and clears the channel's pending request
 * state.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

import androidx.activity.ComponentActivity$activityResultRegistry$1;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.camera.camera2.impl.CameraCallbackMap;
import androidx.camera.camera2.pipe.RequestMetadata;
import androidx.camera.core.impl.CameraCaptureCallback;
import androidx.profileinstaller.DeviceProfileWriter;

import com.dalrafen.fxwallet.DeviceKeyChannel;
import com.dalrafen.fxwallet.DeviceKeyPromptTimings;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class CallbackDispatcher2 implements Runnable {
    // Selects which callback is delivered to the receiver
    public final int kind;
    public final Object receiver;
    /**
     * Its meaning depends on kind: a request code for the registry, the generation for
     * DeviceKeyChannel, or the int passed on to the camera and writer callbacks.
     */
    public final int code;
    public final Object payload;

    public CallbackDispatcher2(int code, int kind, Object receiver, Object payload) {
        this.kind = kind;
        this.receiver = receiver;
        this.code = code;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Object payload = this.payload;
        Object receiver = this.receiver;
        int code = this.code;
        switch (this.kind) {
            case 0:
                ((CameraCaptureCallback) receiver).d(CameraCallbackMap.d((RequestMetadata) payload), code);
                break;
            case 1:
                ((ComponentActivity$activityResultRegistry$1) receiver).a(code, ((ActivityResultContract.SynchronousResult) payload).a);
                break;
            case 2:
                ((ComponentActivity$activityResultRegistry$1) receiver).b(code, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload));
                break;
            case 3:
                DeviceKeyChannel deviceKeyChannel = (DeviceKeyChannel) receiver;
                Exception error = (Exception) payload;
                // All three checks must hold, so a disposed channel, a channel with no waiting
                // result, or a newer generation ignores the error. The diagnosis is built through
                // timed under the label failure_diagnosis before reportError receives it.
                if (!deviceKeyChannel.disposed && deviceKeyChannel.pendingResult != null && deviceKeyChannel.generation == code) {
                    deviceKeyChannel.reportError((Exception) deviceKeyChannel.timed("failure_diagnosis", new CameraDisposer(6, deviceKeyChannel, error)), null, code);
                }
                break;
            case 4:
                DeviceKeyChannel deviceKeyChannel2 = (DeviceKeyChannel) receiver;
                Object response = payload;
                // Unlike kind 3, this does not require pendingResult; if it is already null, the
                // state is still cleared and nothing is sent.
                if (!deviceKeyChannel2.disposed && deviceKeyChannel2.generation == code) {
                    DeviceKeyPromptTimings deviceKeyPromptTimings = deviceKeyChannel2.promptTimings;
                    Map timings = null;
                    // Prompt timings are used only when they belong to this same generation.
                    if (deviceKeyPromptTimings == null || deviceKeyPromptTimings.generation != code) {
                        deviceKeyPromptTimings = null;
                    }
                    if (deviceKeyPromptTimings != null) {
                        // The marks map is copied while holding its lock, so the snapshot is not
                        // taken in the middle of an update by code that locks the same map.
                        synchronized (deviceKeyPromptTimings.marks) {
                            timings = MapsKt.toMap(deviceKeyPromptTimings.marks);
                        }
                    }
                    // Only String responses are wrapped: with generation 5 and timings of
                    // generation 5, the secret becomes a map with secret and promptTimings, while
                    // timings of generation 4 are dropped and the bare string is sent.
                    if ((response instanceof String) && timings != null) {
                        response = MapsKt.mapOf(new Pair("secret", response), new Pair("promptTimings", timings));
                    }
                    deviceKeyChannel2.promptTimings = null;
                    // The result is taken and the field cleared before success is called, so a
                    // second delivery for the same generation finds null and sends nothing.
                    MethodChannel.Result result = deviceKeyChannel2.pendingResult;
                    deviceKeyChannel2.pendingResult = null;
                    deviceKeyChannel2.biometricPrompt = null;
                    deviceKeyChannel2.pendingId = null;
                    if (result != null) {
                        result.success(response);
                    }
                }
                break;
            default:
                ((DeviceProfileWriter) receiver).b.b(code, payload);
                break;
        }
    }

    /**
     * Kind 0 form: when run, CameraCallbackMap.d of the metadata and the code go to the callback's
     * d.
     */
    public CallbackDispatcher2(CameraCaptureCallback callback, CameraCallbackMap map, RequestMetadata metadata, int code) {
        this.kind = 0;
        this.receiver = callback;
        this.payload = metadata;
        this.code = code;
    }
}
