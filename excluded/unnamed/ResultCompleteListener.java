/*
 * Bridges a Play services Task to a Flutter MethodChannel.Result: when the task completes, success
 * is sent once with a value chosen by kind.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import io.flutter.plugin.common.MethodChannel;

public final class ResultCompleteListener implements OnCompleteListener {
    // 0 reports the task outcome as a boolean, any other value reports null
    public final int kind;
    public final MethodChannel.Result result;

    public ResultCompleteListener(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task task) {
        MethodChannel.Result result = this.result;
        switch (this.kind) {
            case 0:
                // Nothing goes through result.error here; a task for which p() is false still
                // answers success(false).
                if (task.p()) {
                    result.success(Boolean.TRUE);
                    break;
                } else {
                    result.success(Boolean.FALSE);
                    break;
                }
            default:
                result.success(null);
                break;
        }
    }
}
