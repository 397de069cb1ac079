/*
 * Provides two sort orders. Kind 0 compares config options by the values returned from c(). Kind 1
 * ranks session output configs by surface class, putting Preview and StreamSharing first,
 * MediaCodec last and all others in between. The no-argument constructor selects kind 0 and the
 * SurfaceSorter constructor selects kind 1; the SurfaceSorter argument is not stored.
 */
package unnamed;

import android.media.MediaCodec;

import androidx.camera.core.Preview;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.OptionsBundle;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.internal.compat.workaround.SurfaceSorter;
import androidx.camera.core.streamsharing.StreamSharing;

import java.util.Comparator;

public final class ConfigOrderComparator implements Comparator {

    public final int kind;

    public ConfigOrderComparator() {
        this.kind = 0;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                Config.Option option = (Config.Option) first;
                Config.Option option2 = (Config.Option) second;
                ConfigOrderComparator configOrderComparator = OptionsBundle.Q;
                // Options sort in the natural compareTo order of their c() values.
                return option.c().compareTo(option2.c());
            default:
                // Rank outputs: MediaCodec last, Preview/StreamSharing first, everything else in between
                Class outputClass = ((SessionConfig.OutputConfig) first).f().j;
                int otherRank = 0;
                // Outputs in the same rank group compare as 0, so this comparator treats them as
                // equal; for example, two MediaCodec outputs both rank 2.
                int rank = outputClass == MediaCodec.class ? 2 : (outputClass != Preview.class && outputClass != StreamSharing.class) ? 1 : 0;
                Class otherClass = ((SessionConfig.OutputConfig) second).f().j;
                if (otherClass == MediaCodec.class) {
                    otherRank = 2;
                } else if (otherClass != Preview.class && otherClass != StreamSharing.class) {
                    otherRank = 1;
                }
                // A negative result puts first ahead, e.g. Preview (0) against MediaCodec (2) gives
                // -2.
                return rank - otherRank;
        }
    }

    public ConfigOrderComparator(SurfaceSorter surfaceSorter) {
        this.kind = 1;
    }
}
