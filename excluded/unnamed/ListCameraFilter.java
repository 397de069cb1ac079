/*
 * Camera filter that returns the input list unchanged in mode 0 and the immutable empty list in
 * any other mode, rejecting every camera.
 */
package unnamed;

import androidx.camera.core.CameraFilter;
import androidx.camera.core.impl.CameraFilters;

import java.util.Collections;
import java.util.List;

public final class ListCameraFilter implements CameraFilter {
    /**
     * Not final and defaults to 0, so a new instance passes all cameras until mode is changed.
     */
    public int mode;

    @Override
    public final List a(List list) {
        int filterValue;
        switch (this.mode) {
            case 0:
                filterValue = CameraFilters.a;
                return list;
            default:
                filterValue = CameraFilters.a;
                return Collections.EMPTY_LIST;
        }
    }
}
