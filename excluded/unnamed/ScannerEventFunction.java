/*
 * Turns a scanner callback value, cast according to kind, into output for MobileScannerHandler.
 * Content strings, barcode lists and error strings are posted to the main looper, while torch and
 * zoom states go straight to handler.f.a as name and data pairs. Every case returns Unit.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import dev.steenbakker.mobile_scanner.MobileScannerHandler;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

public final class ScannerEventFunction implements Function1 {
    // Selects which scanner event is forwarded
    public final int kind;
    public final MobileScannerHandler handler;

    public ScannerEventFunction(MobileScannerHandler mobileScannerHandler, int kind) {
        this.kind = kind;
        this.handler = mobileScannerHandler;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.a;
        MobileScannerHandler mobileScannerHandler = this.handler;
        switch (this.kind) {
            case 0:
                String content = (String) obj;
                // A new Handler on the main looper queues the work there, so it runs later on the
                // main thread, whatever thread invoked this.
                new Handler(Looper.getMainLooper()).post(new SwitchTaskRunnable(9, mobileScannerHandler, content));
                break;
            case 1:
                List barcodes = (List) obj;
                new Handler(Looper.getMainLooper()).post(new SwitchTaskRunnable(7, mobileScannerHandler, barcodes));
                break;
            case 2:
                String error = (String) obj;
                new Handler(Looper.getMainLooper()).post(new BarcodeStringTask(2, mobileScannerHandler.f, error));
                break;
            case 3:
                Integer torchState = (Integer) obj;
                // Unlike the first three kinds, this runs on the calling thread; for example, a
                // torch state of 1 is sent as name torchState with data 1.
                mobileScannerHandler.f.a(MapsKt.h(new Pair("name", "torchState"), new Pair("data", torchState)));
                break;
            default:
                Double zoomScale = (Double) obj;
                mobileScannerHandler.f.a(MapsKt.h(new Pair("name", "zoomScaleState"), new Pair("data", zoomScale)));
                break;
        }
        return unit;
    }
}
