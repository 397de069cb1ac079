// Stand-in for AndroidX Activity's ActivityResultRegistry (not served here): keeps each registered
// contract and callback under a request code, launches through the owner, and delivers the parsed
// result to the callback.
package androidx.activity.result;

import android.content.Intent;
import androidx.activity.result.contract.ActivityResultContract;
import java.util.HashMap;
import java.util.Map;

public abstract class ActivityResultRegistry {
    private static final class Entry {
        final ActivityResultContract<Object, Object> contract;
        final ActivityResultCallback<Object> callback;

        Entry(ActivityResultContract<Object, Object> contract, ActivityResultCallback<Object> callback) {
            this.contract = contract;
            this.callback = callback;
        }
    }

    private final Map<Integer, Entry> entries = new HashMap<>();
    private int nextCode = 0x10000;

    protected abstract void onLaunch(int requestCode, Intent intent);

    @SuppressWarnings("unchecked")
    public final <I, O> ActivityResultLauncher<I> register(
            String key, ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
        // Codes count up from 0x10000, and the key only names the launcher in an error; AndroidX
        // picks a random code and reuses the one a key already has.
        int code = nextCode++;
        entries.put(code, new Entry((ActivityResultContract<Object, Object>) contract, (ActivityResultCallback<Object>) callback));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                Entry entry = entries.get(code);
                if (entry == null) throw new IllegalStateException("Launcher " + key + " was unregistered");
                // createIntent gets a null context here, where AndroidX passes the activity.
                onLaunch(code, entry.contract.createIntent(null, input));
            }

            @Override
            public void unregister() {
                entries.remove(code);
            }
        };
    }

    public final boolean dispatchResult(int requestCode, Object result) {
        Entry entry = entries.get(requestCode);
        if (entry == null) return false;
        entry.callback.onActivityResult(result);
        return true;
    }

    public final boolean dispatchResult(int requestCode, int resultCode, Intent data) {
        Entry entry = entries.get(requestCode);
        if (entry == null) return false;
        entry.callback.onActivityResult(entry.contract.parseResult(resultCode, data));
        return true;
    }
}
