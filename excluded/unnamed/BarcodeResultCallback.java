/*
 * Turns one scan result into a nested key/value event and passes it to the barcode handler held by
 * the scanner handler. The four arguments arrive as Objects and are cast to a list of results, the
 * image bytes, and a nullable width and height, so an argument of the wrong type fails with
 * ClassCastException.
 */
package unnamed;

import dev.steenbakker.mobile_scanner.BarcodeHandler;
import dev.steenbakker.mobile_scanner.MobileScannerHandler;

import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function4;

public final class BarcodeResultCallback implements Function4 {

    public final MobileScannerHandler handler;

    public BarcodeResultCallback(MobileScannerHandler mobileScannerHandler) {
        this.handler = mobileScannerHandler;
    }

    @Override
    public final Object c(Object obj, Object obj2, Object obj3, Object obj4) {
        List list = (List) obj;
        byte[] bytes = (byte[]) obj2;
        Integer width = (Integer) obj3;
        Integer height = (Integer) obj4;
        BarcodeHandler barcodeHandler = this.handler.f;
        Pair[] pairs = new Pair[3];
        pairs[0] = new Pair("name", "barcode");
        pairs[1] = new Pair("data", list);
        Pair[] imagePairs = new Pair[3];
        imagePairs[0] = new Pair("bytes", bytes);
        // Width or height may be null and is then sent as null.
        imagePairs[1] = new Pair("width", width != null ? Double.valueOf((double) width.intValue()) : null);
        // Sizes go out as doubles, so a height of 480 is sent as 480.0.
        imagePairs[2] = new Pair("height", height != null ? Double.valueOf((double) height.intValue()) : null);
        pairs[2] = new Pair("image", MapsKt.h(imagePairs));
        barcodeHandler.a(MapsKt.h(pairs));
        return Unit.a;
    }
}
