/*
 * Uses one stored string in two roles. As a Gson object constructor it always fails with a
 * JsonIOException whose message is that string. As a task continuation it accepts a successful
 * task only when its string result ends with the stored fid.
 */
package unnamed;

import android.text.TextUtils;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ExecutionException;

public final class FidMatchContinuation implements ObjectConstructor, Continuation {
    public final int mode;
    public final String fid;

    public FidMatchContinuation(String fid, int mode) {
        this.mode = mode;
        this.fid = fid;
    }

    @Override
    public final Object i() {
        // Every mode throws the same exception with the same message, so the mode has no effect on
        // the outcome.
        switch (this.mode) {
            case 0:
                throw new JsonIOException(this.fid);
            case 1:
                throw new JsonIOException(this.fid);
            case 2:
                throw new JsonIOException(this.fid);
            case 3:
                throw new JsonIOException(this.fid);
            default:
                throw new JsonIOException(this.fid);
        }
    }

    @Override
    public final Object then(Task task) throws ExecutionException {
        if (task.p()) {
            String result = (String) task.l();
            // A null or empty result is rejected, as is "abc" when fid is "xyz". A result of
            // "prefix-xyz" passes and returns just "xyz", not the full result.
            if (TextUtils.isEmpty(result) || !result.endsWith(this.fid)) {
                throw new ExecutionException(new IllegalArgumentException("Unexpected Error: FID NOT matching!"));
            }
            return this.fid;
        }
        // When p() is false, the throwable from k() is wrapped in an ExecutionException and
        // thrown.
        throw new ExecutionException(task.k());
    }
}
