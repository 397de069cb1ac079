/*
 * Cleans up once a SurfaceRequest is done with a surface. The Result value is cast but not
 * inspected; the request's fields m and n are cleared under its monitor a, the SurfaceTexture and
 * Surface are released, and the processor's counter i is lowered before c runs on it.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.core.util.Consumer;

public final class SurfaceRequestResultConsumer implements Consumer {
    public final DefaultSurfaceProcessor processor;
    public final SurfaceRequest request;
    public final Surface surface;
    public final SurfaceTexture surfaceTexture;

    public SurfaceRequestResultConsumer(DefaultSurfaceProcessor defaultSurfaceProcessor, SurfaceRequest surfaceRequest, SurfaceTexture surfaceTexture, Surface surface) {
        this.processor = defaultSurfaceProcessor;
        this.request = surfaceRequest;
        this.surfaceTexture = surfaceTexture;
        this.surface = surface;
    }

    @Override // androidx.core.util.Consumer
    public final void accept(Object obj) {
        DefaultSurfaceProcessor defaultSurfaceProcessor = this.processor;
        SurfaceRequest surfaceRequest = this.request;
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        Surface surface = this.surface;
        SurfaceRequest.Result result = (SurfaceRequest.Result) obj;
        // Clearing both fields inside one synchronized block means code synchronizing on a never
        // sees one cleared without the other.
        synchronized (surfaceRequest.a) {
            surfaceRequest.m = null;
            surfaceRequest.n = null;
        }
        // Removing the frame listener first stops further frame callbacks for a texture that is
        // about to be released.
        surfaceTexture.setOnFrameAvailableListener(null);
        surfaceTexture.release();
        surface.release();
        defaultSurfaceProcessor.i--;
        defaultSurfaceProcessor.c();
    }
}
