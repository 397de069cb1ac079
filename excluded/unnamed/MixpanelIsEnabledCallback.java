/*
 * Answers a Flutter isEnabled query for one feature flag from the variant the flag library
 * delivers, falling back to a default given by the caller whenever the variant's value is not a
 * Boolean.
 */
package unnamed;

import android.util.Log;

import com.mixpanel.android.mpmetrics.FlagCompletionCallback;
import com.mixpanel.android.mpmetrics.MixpanelFlagVariant;
import com.mixpanel.mixpanel_flutter.MixpanelFlutterPlugin;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;

public final class MixpanelIsEnabledCallback implements FlagCompletionCallback {
    public final boolean fallback;
    public final String flagKey;
    public final MethodChannel.Result result;

    public MixpanelIsEnabledCallback(MethodChannel.Result result, String flagKey, boolean fallback) {
        this.result = result;
        this.flagKey = flagKey;
        this.fallback = fallback;
    }

    @Override // com.mixpanel.android.mpmetrics.FlagCompletionCallback
    public final void a(Object obj) {
        MixpanelFlagVariant mixpanelFlagVariant = (MixpanelFlagVariant) obj;
        HashMap hashMap = MixpanelFlutterPlugin.j;
        MethodChannel.Result result = this.result;
        Object value = mixpanelFlagVariant.b;
        // Only a Boolean passes through: a String value "on" logs a warning naming type String and
        // replies the fallback, while a null value replies the fallback without any warning.
        if (value instanceof Boolean) {
            result.success(value);
            return;
        }
        if (value != null) {
            StringBuilder sb = new StringBuilder("isEnabled flag '");
            sb.append(this.flagKey);
            sb.append("' has non-boolean value of type ");
            sb.append(value.getClass().getSimpleName());
            sb.append(", returning fallback");
            Log.w("Mixpanel", sb.toString());
        }
        // Boxing the fallback keeps the reply a Boolean in every non-Boolean case.
        result.success(Boolean.valueOf(this.fallback));
    }
}
