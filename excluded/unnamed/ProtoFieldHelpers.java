/*
 * Static helpers that finish FieldDescriptor builders from three kinds of property source, and
 * that build strings or surface combinations in one call. Each source has three shapes: add*
 * passes the property to builder.b, calls builder.a, drops its result and returns a new builder
 * for the next field name. build* returns the result of builder.a, and finish* returns nothing.
 * The sources are a fresh zzfa given the tag, a caller's zzay, or a caller's zzae.
 */
package unnamed;

import androidx.camera.core.impl.StreamUseCase;
import androidx.camera.core.impl.SurfaceCombination;
import androidx.camera.core.impl.SurfaceConfig;

import com.google.android.gms.internal.mlkit_common.zzay;
import com.google.android.gms.internal.mlkit_vision_barcode.zzfa;
import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzdn;
import com.google.android.gms.internal.mlkit_vision_common.zzae;
import com.google.firebase.encoders.FieldDescriptor;

public abstract class ProtoFieldHelpers {
    public static int combinedSize(int i, int i2, int i3) {
        // Plain int addition, so a sum above Integer.MAX_VALUE wraps to a negative value.
        return zzdn.a(i) + i2 + i3;
    }

    /**
     * Finishes the current descriptor with the given tag and starts a builder for name, allowing
     * chained field declarations; the finished descriptor itself is discarded.
     */
    public static FieldDescriptor.Builder addIntField(int tag, FieldDescriptor.Builder builder, String name) {
        // A fresh zzfa is created on every call, so a tag set here never carries over to another
        // call.
        zzfa propertyBuilder = new zzfa();
        propertyBuilder.zza(tag);
        builder.b(propertyBuilder.zzb());
        builder.a();
        return new FieldDescriptor.Builder(name);
    }

    public static FieldDescriptor.Builder addTypedField(zzay propertyBuilder, FieldDescriptor.Builder builder, String name) {
        builder.b(propertyBuilder.a());
        builder.a();
        return new FieldDescriptor.Builder(name);
    }

    public static FieldDescriptor.Builder addVisionField(zzae propertyBuilder, FieldDescriptor.Builder builder, String name) {
        builder.b(propertyBuilder.a());
        builder.a();
        return new FieldDescriptor.Builder(name);
    }

    /**
     * Unlike addIntField, returns the built descriptor and starts no new builder.
     */
    public static FieldDescriptor buildIntField(int tag, FieldDescriptor.Builder builder) {
        zzfa propertyBuilder = new zzfa();
        propertyBuilder.zza(tag);
        builder.b(propertyBuilder.zzb());
        return builder.a();
    }

    public static FieldDescriptor buildTypedField(zzay propertyBuilder, FieldDescriptor.Builder builder) {
        builder.b(propertyBuilder.a());
        return builder.a();
    }

    public static FieldDescriptor buildVisionField(zzae propertyBuilder, FieldDescriptor.Builder builder) {
        builder.b(propertyBuilder.a());
        return builder.a();
    }

    /**
     * Appends to the caller's builder and returns all of its contents, not just the new part: with
     * sb holding "x", str "id=" and i 5, the result is "xid=5".
     */
    public static String appendTextAndNumber(int i, String str, StringBuilder sb) {
        sb.append(str);
        sb.append(i);
        return sb.toString();
    }

    /**
     * The char is appended as a character, not as its numeric code: ("v", 2, '.') gives "v2.".
     */
    public static String concatWithNumberAndChar(String str, int i, char c) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String concatThree(String str, String str2, String str3) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(str2);
        sb.append(str3);
        return sb.toString();
    }

    /**
     * Mutates the caller's sb; a null string is appended as the text "null".
     */
    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static void finishIntField(int tag, FieldDescriptor.Builder builder) {
        zzfa propertyBuilder = new zzfa();
        propertyBuilder.zza(tag);
        builder.b(propertyBuilder.zzb());
        builder.a();
    }

    /**
     * Both configs share the stream use case SurfaceConfig.e and are added in argument order, the
     * first type and size pair before the second.
     */
    public static void addSurfaceConfigs(SurfaceConfig.ConfigType configType, SurfaceConfig.ConfigSize configSize, SurfaceCombination surfaceCombination, SurfaceConfig.ConfigType configType2, SurfaceConfig.ConfigSize configSize2) {
        StreamUseCase streamUseCase = SurfaceConfig.e;
        SurfaceConfig.Companion companion = SurfaceConfig.Companion;
        SurfaceConfig first = companion.a(configType, configSize, streamUseCase);
        surfaceCombination.a(first);
        SurfaceConfig second = companion.a(configType2, configSize2, streamUseCase);
        surfaceCombination.a(second);
    }

    public static void finishTypedField(zzay propertyBuilder, FieldDescriptor.Builder builder) {
        builder.b(propertyBuilder.a());
        builder.a();
    }

    public static void finishVisionField(zzae propertyBuilder, FieldDescriptor.Builder builder) {
        builder.b(propertyBuilder.a());
        builder.a();
    }

    /**
     * Returns nothing, so the caller reads the result from sb itself.
     */
    public static void appendFour(StringBuilder sb, String str, String str2, String str3, String str4) {
        sb.append(str);
        sb.append(str2);
        sb.append(str3);
        sb.append(str4);
    }
}
