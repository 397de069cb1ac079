// Stand-in for AndroidX Activity's ActivityResultContract (not served here): how an input becomes
// an intent and a result code and intent become the output.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    /** A result known without launching; a is its value. */
    public static final class SynchronousResult<T> {
        public final T a;

        public SynchronousResult(T value) {
            this.a = value;
        }
    }

    public abstract Intent createIntent(Context context, I input);

    public abstract O parseResult(int resultCode, Intent intent);
}
