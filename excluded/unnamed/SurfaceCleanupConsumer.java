/*
 * Frees camera surface resources when a result or event arrives, with the mode choosing the
 * cleanup. Mode 0 releases a Surface and a SurfaceTexture after a surface request result. Mode 1
 * and any other mode close a SurfaceOutput. If the default or dual surface processor still maps
 * that output to a Surface, it is then detached from the processor's OpenGL renderer. The consumed
 * value is cast but never read, so only its arrival matters, and any throwable is rethrown
 * unchecked.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.OpenGlRenderer;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.core.processing.util.GLUtils;
import androidx.core.util.Consumer;

public final class SurfaceCleanupConsumer implements Consumer {

    public final int mode;
    public final Object target;
    public final Object resource;

    public SurfaceCleanupConsumer(int mode, Object target, Object resource) {
        this.mode = mode;
        this.target = target;
        this.resource = resource;
    }

    @Override
    public final void accept(Object value) {
        try {
            int i = this.mode;
            Object resource = this.resource;
            Object target = this.target;
            switch (i) {
                case 0: {
                    Surface surface = (Surface) target;
                    SurfaceTexture surfaceTexture = (SurfaceTexture) resource;
                    SurfaceRequest.Result result = (SurfaceRequest.Result) value;
                    // Both objects are released whatever the result value says.
                    surface.release();
                    surfaceTexture.release();
                    break;
                }
                case 1: {
                    DefaultSurfaceProcessor defaultSurfaceProcessor = (DefaultSurfaceProcessor) target;
                    SurfaceOutput surfaceOutput = (SurfaceOutput) resource;
                    SurfaceOutput.Event event = (SurfaceOutput.Event) value;
                    surfaceOutput.close();
                    // Removing the output from h both drops the mapping and returns its Surface. A
                    // null means h held no Surface for this output, and the renderer is left
                    // alone.
                    Surface surface = (Surface) defaultSurfaceProcessor.h.remove(surfaceOutput);
                    if (surface != null) {
                        OpenGlRenderer openGlRenderer = defaultSurfaceProcessor.a;
                        // The two GLUtils calls on the renderer's a and c run before i(surface,
                        // true) is called with the removed Surface.
                        GLUtils.d(openGlRenderer.a, true);
                        GLUtils.c(openGlRenderer.c);
                        openGlRenderer.i(surface, true);
                        break;
                    } else {
                        return;
                    }
                }
                default: {
                    DualSurfaceProcessor dualSurfaceProcessor = (DualSurfaceProcessor) target;
                    SurfaceOutput surfaceOutput = (SurfaceOutput) resource;
                    SurfaceOutput.Event event = (SurfaceOutput.Event) value;
                    surfaceOutput.close();
                    // Same steps as the default processor branch, applied to the dual processor's
                    // map and renderer.
                    Surface surface = (Surface) dualSurfaceProcessor.h.remove(surfaceOutput);
                    if (surface != null) {
                        OpenGlRenderer openGlRenderer = dualSurfaceProcessor.a;
                        GLUtils.d(openGlRenderer.a, true);
                        GLUtils.c(openGlRenderer.c);
                        openGlRenderer.i(surface, true);
                        break;
                    } else {
                        return;
                    }
                }
            }
        } catch (Throwable throwable) {
            // sneakyThrow lets checked exceptions escape accept, which declares none.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
