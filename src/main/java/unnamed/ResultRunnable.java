/*
 * Answers a Flutter method channel result when run. Mode 0 reports the method as not implemented,
 * and any other mode replies with success and Boolean.TRUE. The result is answered again each time
 * run is called.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class ResultRunnable implements Runnable {
    public final int mode;
    public final MethodChannel.Result result;

    public ResultRunnable(int mode, MethodChannel.Result result) {
        this.mode = mode;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                result.notImplemented();
                return;
            default:
                result.success(Boolean.TRUE);
                return;
        }
    }
}
