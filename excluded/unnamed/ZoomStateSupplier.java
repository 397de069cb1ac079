/*
 * Lazy supplier for ZoomControl state: it builds either a starting ZoomValue or a MutableLiveData
 * holding the value currently read from zoomControl.d.
 */
package unnamed;

import androidx.camera.camera2.adapter.ZoomValue;
import androidx.camera.camera2.impl.ZoomControl;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.functions.Function0;

public final class ZoomStateSupplier implements Function0 {
    // 0 builds the initial zoom value, any other value wraps the current one in live data
    public final int kind;
    public final ZoomControl zoomControl;

    public ZoomStateSupplier(ZoomControl zoomControl, int kind) {
        this.kind = kind;
        this.zoomControl = zoomControl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ZoomControl zoomControl = this.zoomControl;
        switch (this.kind) {
            case 0:
                // The ratio starts at 1.0f, and b and c come straight from the control.
                return new ZoomValue(1.0f, zoomControl.b, zoomControl.c);
            default:
                // The cast throws ClassCastException if d holds another type; a null value gives
                // live data that holds null.
                return new MutableLiveData((ZoomValue) zoomControl.d.getValue());
        }
    }
}
