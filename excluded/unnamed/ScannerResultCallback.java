/*
 * Kotlin callback that moves a scanner outcome onto the Android main thread before it reaches a
 * Flutter MethodChannel.Result. Kind 0 expects MobileScannerStartParameters and any other kind
 * expects an Exception. Both post a SwitchTaskRunnable with different task numbers and return Unit
 * at once.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import dev.steenbakker.mobile_scanner.objects.MobileScannerStartParameters;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ScannerResultCallback implements Function1 {

    public final int kind;
    public final MethodChannel.Result result;

    public ScannerResultCallback(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // Flutter requires results to be delivered on the platform main thread, so the
                // reply is posted to the main looper instead of being sent from the calling
                // thread.
                new Handler(Looper.getMainLooper()).post(new SwitchTaskRunnable(6, this.result, (MobileScannerStartParameters) obj));
                return Unit.INSTANCE;
            default:
                new Handler(Looper.getMainLooper()).post(new SwitchTaskRunnable(8, (Exception) obj, this.result));
                return Unit.INSTANCE;
        }
    }
}
