/*
 * Function0 that performs one of two deferred steps of a device-key prompt, chosen by kind. Kind 0
 * initializes a Cipher for decryption with the given key and the OAEP parameters held by a
 * DeviceKeyChannel. Any other kind records how long a named step took into a
 * DeviceKeyPromptTimings mark map. Every throwable, including checked exceptions from Cipher.init,
 * leaves invoke unchanged.
 */
package unnamed;

import com.dalrafen.fxwallet.DeviceKeyChannel;
import com.dalrafen.fxwallet.DeviceKeyPromptTimings;

import java.io.Serializable;
import java.security.Key;
import java.util.Map;

import javax.crypto.Cipher;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class DeviceKeyAction implements Function0 {

    public final int kind;
    public final Object target;
    public final Serializable payload;
    public final Object extra;

    /**
     * For kind 0, target is the Cipher, payload the Key and extra the channel. Otherwise target is
     * the timings, payload the step name and extra the step's start reading as a Long.
     */
    public DeviceKeyAction(Object target, Serializable payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    ((Cipher) this.target).init(Cipher.DECRYPT_MODE, (Key) this.payload, ((DeviceKeyChannel) this.extra).oaepSpec);
                    return Unit.INSTANCE;
                default:
                    DeviceKeyPromptTimings deviceKeyPromptTimings = (DeviceKeyPromptTimings) this.target;
                    String step = (String) this.payload;
                    Long stepStart = (Long) this.extra;
                    Long now = deviceKeyPromptTimings.readClock();
                    Long startTime = deviceKeyPromptTimings.startedAt;
                    // Only step names already listed are recorded. An unknown step, or a null
                    // start, clock reading or prompt start, is skipped without error.
                    if (deviceKeyPromptTimings.stepNames.contains(step)) {
                        if (stepStart != null) {
                            if (now != null) {
                                if (startTime != null) {
                                    // A reading earlier than either start would give a negative
                                    // duration, so the mark is not written.
                                    if (now.longValue() >= stepStart.longValue() && now.longValue() >= startTime.longValue()) {
                                        // Clock readings are in nanoseconds; stored values are milliseconds.
                                        synchronized (deviceKeyPromptTimings.marks) {
                                            Map marks = deviceKeyPromptTimings.marks;
                                            // With startedAt 1,000,000,000, stepStart
                                            // 1,200,000,000 and now 1,450,000,000, durationMs is
                                            // 250 and elapsedMs 450. Integer division truncates,
                                            // so 1,999,999 ns counts as 1 ms, and a repeated step
                                            // replaces its earlier entry.
                                            marks.put(step, MapsKt.mapOf(new Pair("durationMs", Long.valueOf((now.longValue() - stepStart.longValue()) / 1000000)), new Pair("elapsedMs", Long.valueOf((now.longValue() - startTime.longValue()) / 1000000))));
                                        }
                                    }
                                }
                            }
                        }
                    }
                    return Unit.INSTANCE;
            }
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this outer throw is never reached; it only lets the
            // method end without a return value.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions (e.g. from Cipher.init) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates with its own
        // type and stack trace.
        throw (T) thrown;
    }
}
