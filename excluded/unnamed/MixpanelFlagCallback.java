/*
 * Turns the asynchronous answer of a Mixpanel feature-flag request into a reply on a Flutter
 * method channel. The flag library calls a with an Object whose real type depends on kind; the
 * callback casts it, converts it where needed and finishes the stored Result with one success or
 * error call.
 */
package unnamed;

import com.mixpanel.android.mpmetrics.FlagCompletionCallback;
import com.mixpanel.android.mpmetrics.MixpanelFlagVariant;
import com.mixpanel.mixpanel_flutter.MixpanelFlutterPlugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class MixpanelFlagCallback implements FlagCompletionCallback {
    public final int kind;
    public final MethodChannel.Result result;

    public MixpanelFlagCallback(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    public MixpanelFlagCallback(MixpanelFlutterPlugin mixpanelFlutterPlugin, MethodChannel.Result result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override // com.mixpanel.android.mpmetrics.FlagCompletionCallback
    public final void a(Object obj) {
        MethodChannel.Result result = this.result;
        // Kind 0 ignores the Boolean and replies null, kind 1 expects a map of names to variants,
        // kind 2 replies the variant's field b unconverted, kind 3 turns a load result into
        // success or error, and any other kind converts one variant through
        // MixpanelFlutterPlugin.a.
        switch (this.kind) {
            case 0:
                Boolean bool = (Boolean) obj;
                HashMap hashMap = MixpanelFlutterPlugin.j;
                result.success(null);
                return;
            case 1:
                Map map = (Map) obj;
                HashMap hashMap2 = MixpanelFlutterPlugin.j;
                HashMap variants = new HashMap();
                // Each entry keeps its key and has its variant replaced by MixpanelFlutterPlugin.a
                // of it; an empty map replies with an empty HashMap.
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    variants.put((String) entry.getKey(), MixpanelFlutterPlugin.a((MixpanelFlagVariant) entry.getValue()));
                }
                result.success(variants);
                return;
            case 2:
                MixpanelFlagVariant mixpanelFlagVariant = (MixpanelFlagVariant) obj;
                HashMap hashMap4 = MixpanelFlutterPlugin.j;
                result.success(mixpanelFlagVariant.b);
                return;
            case 3:
                Boolean loaded = (Boolean) obj;
                HashMap hashMap5 = MixpanelFlutterPlugin.j;
                // A false result becomes the LOAD_FLAGS_FAILED error; a null Boolean would throw
                // NullPointerException on unboxing.
                if (!loaded.booleanValue()) {
                    result.error("LOAD_FLAGS_FAILED", "Failed to load feature flags", null);
                    return;
                } else {
                    result.success(null);
                    return;
                }
            default:
                MixpanelFlagVariant mixpanelFlagVariant2 = (MixpanelFlagVariant) obj;
                result.success(MixpanelFlutterPlugin.a(mixpanelFlagVariant2));
                return;
        }
    }
}
