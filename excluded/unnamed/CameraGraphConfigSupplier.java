/*
 * Builds a camera graph configuration each time it is invoked. It chooses an integer operating
 * mode, takes a stream value from the session processor in extension mode, and passes both with
 * two maps from the session config adapter to the config provider's a method. All five fields are
 * set once in the constructor, but the adapter's lazily held values are read again on every call.
 * The extension flag decides both the operating mode and whether the session processor is asked.
 */
package unnamed;

import android.util.Log;
import android.util.Pair;

import androidx.camera.camera2.adapter.GraphStateToCameraStateAdapter;
import androidx.camera.camera2.adapter.SessionConfigAdapter;
import androidx.camera.camera2.impl.CameraGraphConfigProvider;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.SessionProcessor;

import java.util.Map;

import kotlin.jvm.functions.Function0;

public final class CameraGraphConfigSupplier implements Function0 {

    public final SessionConfigAdapter sessionConfigAdapter;
    public final boolean extensionMode;
    public final SessionProcessor sessionProcessor;
    public final CameraGraphConfigProvider configProvider;
    public final GraphStateToCameraStateAdapter stateAdapter;

    public CameraGraphConfigSupplier(SessionConfigAdapter sessionConfigAdapter, boolean extensionMode, SessionProcessor sessionProcessor, CameraGraphConfigProvider cameraGraphConfigProvider, GraphStateToCameraStateAdapter graphStateToCameraStateAdapter) {
        this.sessionConfigAdapter = sessionConfigAdapter;
        this.extensionMode = extensionMode;
        this.sessionProcessor = sessionProcessor;
        this.configProvider = cameraGraphConfigProvider;
        this.stateAdapter = graphStateToCameraStateAdapter;
    }

    @Override
    public final Object invoke() {
        int modeValue;
        Integer pairSecond = null;
        int operatingMode;
        SessionConfigAdapter sessionConfigAdapter = this.sessionConfigAdapter;
        // The validating builder is read from e. Only when its c() check is true is the session
        // config taken from f; otherwise sessionConfig stays null and the operating mode falls
        // back to 0.
        SessionConfig.ValidatingBuilder validatingBuilder = (SessionConfig.ValidatingBuilder) this.sessionConfigAdapter.e.getValue();
        SessionConfig sessionConfig = validatingBuilder.c() ? (SessionConfig) sessionConfigAdapter.f.getValue() : null;
        boolean extension = this.extensionMode;
        // In extension mode the operating mode is always 2, whatever the session config holds.
        if (extension) {
            operatingMode = 2;
        } else {
            if (sessionConfig != null) {
                // Values 1 and 0 map to themselves, and any other value passes through unchanged,
                // so a session mode of 5 gives operatingMode 5.
                int sessionMode = sessionConfig.h;
                if (sessionMode != 1) {
                    if (sessionMode != 0) {
                        if (sessionMode == 0 || sessionMode == 1) {
                            Log.e("CXCP", "Custom operating mode " + sessionMode + " conflicts with standard modes");
                            TypeChecks.fail("kotlin.Unit");
                            return null;
                        }
                        // Any other value is passed on as a custom operating mode.
                        modeValue = sessionMode;
                    } else {
                        modeValue = 0;
                    }
                } else {
                    modeValue = 1;
                }
            } else {
                modeValue = 0;
            }
            operatingMode = modeValue;
        }
        // The processor pair's second element is passed on only in extension mode, with a non-null
        // processor and a non-null pair. In every other case the provider receives null.
        if (extension) {
            SessionProcessor sessionProcessor = this.sessionProcessor;
            if (sessionProcessor != null) {
                Pair pair = sessionProcessor.c();
                if (pair != null) {
                    pairSecond = (Integer) pair.second;
                }
            }
        }
        // The false argument is constant, and the last two arguments are the maps held by the
        // adapter's c and d.
        return this.configProvider.a(operatingMode, sessionConfig, false, this.stateAdapter, pairSecond, (Map) sessionConfigAdapter.c.getValue(), (Map) sessionConfigAdapter.d.getValue());
    }
}
