/*
 * Gathers stateless static helpers used across the program. They cover string builders that join
 * prefixes, ints and suffixes; small integer arithmetic; a trace-ending timer; camera surface
 * combination helpers; and completing a deferred with a cancellation. The close routines share one
 * pattern: an AutoCloseable is closed, an ExecutorService other than the common pool is shut down
 * and awaited, and the listed Android types are recycled or released. Anything else goes to
 * Closeables.unsupportedType. Nothing is shared between calls, so the methods can be used in any
 * order.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.camera.camera2.pipe.FrameCapture;
import androidx.camera.camera2.pipe.media.AndroidImageWriter;
import androidx.camera.core.CameraControl;
import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;
import androidx.fragment.app.Fragment;

import com.google.crypto.tink.proto.KeyTemplate;
import com.google.firebase.encoders.FieldDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

import kotlinx.coroutines.CompletableDeferred;

public abstract class Utils {
    /**
     * The current trace section is ended before the clock is read. The result is in nanoseconds on
     * the elapsed-realtime clock, for example 5000000 when startNanos was taken 5 ms earlier.
     */
    public static long elapsedNanosSince(long startNanos) {
        android.os.Trace.endSection();
        return android.os.SystemClock.elapsedRealtimeNanos() - startNanos;
    }

    /**
     * The int follows the prefix, so value 7 with prefix "id=" gives "id=7".
     */
    public static String concatIntAndString(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatIntStringString(int value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix).toString();
    }

    /**
     * Appends to the caller's builder in place and returns its whole contents, not just the part
     * that was appended.
     */
    public static String appendIntAndString(int value, String suffix, StringBuilder sb) {
        sb.append(value).append(suffix);
        return sb.toString();
    }

    /**
     * Multiplication comes before truncating division, so 7, 3, 2, 1 gives 21/2 + 1 = 11. A zero
     * divisor throws ArithmeticException, and a large product wraps around in int.
     */
    public static int scaleAndOffset(int value, int factor, int divisor, int offset) {
        return (value * factor) / divisor + offset;
    }

    /**
     * The seed is added to the string hash before multiplying, so seed 1 and multiplier 31 on "a"
     * (hash 97) give 98 * 31 = 3038. Overflow wraps silently, and a null value throws
     * NullPointerException.
     */
    public static int combineHash(int seed, int multiplier, String value) {
        return (value.hashCode() + seed) * multiplier;
    }

    public static String joinStrings(String prefix, String suffix) {
        return prefix + suffix;
    }

    public static StringBuilder buildIntString(int value, String mid, String suffix) {
        return new StringBuilder(mid).append(value).append(suffix);
    }

    /**
     * The key's runtime class is appended in its toString form, "class " followed by the class
     * name.
     */
    public static String appendKeyClass(com.google.crypto.tink.Key key, StringBuilder sb) {
        sb.append(key.getClass());
        return sb.toString();
    }

    public static String appendTemplate(KeyTemplate template, StringBuilder sb) {
        sb.append(template.M());
        return sb.toString();
    }

    public static String concatFragment(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String concatStrings(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    /**
     * The order is prefix, first, middle, second, so ("(", ",", 3, 4) gives "(3,4".
     */
    public static String concatTwoInts(String prefix, String middle, int first, int second) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).toString();
    }

    /**
     * The annotation's a() value is passed to the builder's b() before the builder's a() produces
     * the descriptor, and the builder is changed in place.
     */
    public static com.google.firebase.encoders.FieldDescriptor buildField(com.google.firebase.encoders.proto.AtProtobuf annotation, FieldDescriptor.Builder builder) {
        builder.b(annotation.a());
        return builder.a();
    }

    /**
     * The first matching type check wins, so an object that is both AutoCloseable and an
     * ExecutorService is only closed.
     */
    public static void closeFrameCapture(FrameCapture frameCapture) {
        try {
            if (frameCapture instanceof AutoCloseable) {
                frameCapture.close();
            } else if (frameCapture instanceof ExecutorService) {
                ExecutorService executor = (ExecutorService) frameCapture;
                // The common pool is never shut down, and an executor that has already terminated
                // is skipped.
                if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                    executor.shutdown();
                    boolean interrupted = false;
                    // Waits in one-day steps until termination. The first interrupt switches to
                    // shutdownNow; later interrupts are swallowed and the loop keeps waiting.
                    while (!executor.isTerminated()) {
                        try {
                            executor.awaitTermination(1, TimeUnit.DAYS);
                            continue;
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                                continue;
                            } else {
                                continue;
                            }
                        }
                    }
                    // The interrupt status is restored once after waiting, since catching
                    // InterruptedException cleared it.
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (frameCapture instanceof TypedArray) {
                ((TypedArray) frameCapture).recycle();
            } else if (frameCapture instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) frameCapture).release();
            } else if ((Object) frameCapture instanceof MediaDrm) {
                ((MediaDrm) (Object) frameCapture).release();
            } else {
                // A value matching no branch is handed to Closeables.unsupportedType.
                Closeables.unsupportedType();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Only the AutoCloseable and ExecutorService branches exist here, with the same
     * wait-and-interrupt steps as closeFrameCapture.
     */
    public static void closeImageWriter(AndroidImageWriter androidImageWriter) {
        try {
            if (androidImageWriter instanceof AutoCloseable) {
                androidImageWriter.close();
            } else if ((Object) androidImageWriter instanceof ExecutorService) {
                ExecutorService executor = (ExecutorService) (Object) androidImageWriter;
                if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                    executor.shutdown();
                    boolean interrupted = false;
                    while (!executor.isTerminated()) {
                        try {
                            executor.awaitTermination(1, TimeUnit.DAYS);
                            continue;
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                                continue;
                            } else {
                                continue;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else {
                Closeables.unsupportedType();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * The given combination is added to the list, and a new SurfaceCombination is returned for the
     * caller to fill next.
     */
    public static SurfaceCombination addCombination(ArrayList surfaceCombinations, SurfaceCombination surfaceCombination) {
        surfaceCombinations.add(surfaceCombination);
        return new SurfaceCombination();
    }

    public static void cancelDeferred(String message, CompletableDeferred completableDeferred) {
        // The deferred is completed through V with an OperationCanceledException that carries the
        // message.
        completableDeferred.V(new CameraControl.OperationCanceledException(message));
    }

    /**
     * Only the first argCount elements of args are formatted. An argCount larger than the array
     * pads the copy with nulls, and %s prints those as "null".
     */
    public static String appendFormatted(Object[] args, int argCount, Locale locale, String format, StringBuilder sb) {
        String res = String.format(locale, format, Arrays.copyOf(args, argCount));
        sb.append(res);
        return sb.toString();
    }

    /**
     * a() is called first with the given config, then with a config built from the type, size and
     * use case, in that order.
     */
    public static void addSurfaceConfig(SurfaceCombination surfaceCombination, SurfaceConfig surfaceConfig, SurfaceConfig.ConfigType configType, SurfaceConfig.ConfigSize configSize, StreamUseCase streamUseCase) {
        surfaceCombination.a(surfaceConfig);
        SurfaceConfig other = SurfaceConfig.Companion.a(configType, configSize, streamUseCase);
        surfaceCombination.a(other);
    }

    /**
     * Same arithmetic as scaleAndOffset, then held at or above minimum: 2, 3, 4, 0 gives 6/4 = 1,
     * and with minimum 5 the result is 5.
     */
    public static int scaleOffsetMax(int value, int factor, int divisor, int offset, int minimum) {
        int scaled = (value * factor) / divisor + offset;
        return Math.max(scaled, minimum);
    }

    public static StringBuilder buildString(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix);
    }

    public static StringBuilder buildStringThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }

    public static StringBuilder buildStringFive(String a, String b, String c, String d, String e) {
        return new StringBuilder(a).append(b).append(c).append(d).append(e);
    }

    /**
     * Same dispatch and executor waiting as closeFrameCapture for any Object, with every throwable
     * rethrown unchecked.
     */
    public static void closeObject(Object object) {
        try {
            if (object instanceof AutoCloseable) {
                ((AutoCloseable) object).close();
            } else if (object instanceof ExecutorService) {
                ExecutorService executor = (ExecutorService) object;
                if (executor != ForkJoinPool.commonPool() && !executor.isTerminated()) {
                    executor.shutdown();
                    boolean interrupted = false;
                    while (!executor.isTerminated()) {
                        try {
                            executor.awaitTermination(1, TimeUnit.DAYS);
                            continue;
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                                continue;
                            } else {
                                continue;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            } else if (object instanceof TypedArray) {
                ((TypedArray) object).recycle();
            } else if (object instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) object).release();
            } else if (object instanceof MediaDrm) {
                ((MediaDrm) object).release();
            } else {
                Closeables.unsupportedType();
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Close failures propagate as declared checked exceptions rather than going through
     * sneakyThrow. The executor waiting loop matches the other close routines.
     */
    public static void closeResource(AutoCloseable autoCloseable) throws Exception {
        if (autoCloseable instanceof AutoCloseable) {
            autoCloseable.close();
        } else if (autoCloseable instanceof ExecutorService) {
            ExecutorService executor = (ExecutorService) autoCloseable;
            if (executor != ForkJoinPool.commonPool()) {
                if (!executor.isTerminated()) {
                    executor.shutdown();
                    boolean interrupted = false;
                    while (!executor.isTerminated()) {
                        try {
                            executor.awaitTermination(1, TimeUnit.DAYS);
                        } catch (InterruptedException e) {
                            if (!interrupted) {
                                executor.shutdownNow();
                                interrupted = true;
                            }
                        }
                    }
                    if (interrupted) {
                        Thread.currentThread().interrupt();
                    }
                }
            }
        } else if (autoCloseable instanceof TypedArray) {
            ((TypedArray) autoCloseable).recycle();
        } else if (autoCloseable instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) autoCloseable).release();
        } else if (autoCloseable instanceof MediaDrm) {
            ((MediaDrm) autoCloseable).release();
        } else {
            Closeables.unsupportedType();
        }
    }

    public static void noOpFirst() {
    }

    public static void noOpSecond() {
    }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
