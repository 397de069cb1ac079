/*
 * Supplies one of two values from a UseCaseGraphContext on demand, chosen by kind. Kind 0 returns
 * the CameraGraph held by the context's a. Any other kind builds a map from each DeferrableSurface
 * to the StreamId of its camera stream.
 */
package unnamed;

import androidx.camera.camera2.config.UseCaseGraphContext;
import androidx.camera.camera2.pipe.CameraGraph;
import androidx.camera.camera2.pipe.CameraStream;
import androidx.camera.camera2.pipe.StreamId;
import androidx.camera.core.impl.DeferrableSurface;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;

public final class UseCaseGraphSupplier implements Function0 {
    public final int kind;
    public final UseCaseGraphContext graphContext;

    public UseCaseGraphSupplier(UseCaseGraphContext useCaseGraphContext, int kind) {
        this.kind = kind;
        this.graphContext = useCaseGraphContext;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        UseCaseGraphContext useCaseGraphContext = this.graphContext;
        switch (this.kind) {
            case 0:
                return (CameraGraph) useCaseGraphContext.a.get();
            default:
                // A configuration for which k returns null is skipped. The LinkedHashMap keeps the
                // source map's order, and a surface that appears twice keeps the last StreamId.
                LinkedHashMap streamIds = new LinkedHashMap();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) useCaseGraphContext.d.get()).entrySet()) {
                    CameraStream.Config config = (CameraStream.Config) entry.getKey();
                    DeferrableSurface deferrableSurface = (DeferrableSurface) entry.getValue();
                    CameraStream stream = useCaseGraphContext.a().b().k(config);
                    if (stream != null) {
                        streamIds.put(deferrableSurface, new StreamId(stream.a));
                    }
                }
                return MapsKt.l(streamIds);
        }
    }
}
