/*
 * Groups several single-method callbacks in one class, with the int kind given at construction
 * choosing the behaviour in methods that switch on it. a(Context) reports app and device facts as
 * strings, and create hands out Firebase executors or the installations component. b, d, g and h
 * construct, parse and serialize Tink HKDF PRF keys and parameters, and then maps a task to a
 * fixed code. d, g and h never read kind, and the static helpers build exception messages and
 * throw.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;

import androidx.camera.camera2.pipe.internal.FrameDistributor;

import com.getkeepsafe.relinker.ReLinker;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.prf.HkdfPrfKey;
import com.google.crypto.tink.prf.HkdfPrfKeyManager;
import com.google.crypto.tink.prf.HkdfPrfParameters;
import com.google.crypto.tink.prf.internal.HkdfPrfProtoSerialization;
import com.google.crypto.tink.proto.HkdfPrfKeyFormat;
import com.google.crypto.tink.proto.HkdfPrfParams;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.prf.HkdfStreamingPrf;
import com.google.crypto.tink.subtle.prf.PrfImpl;
import com.google.crypto.tink.util.Bytes;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Lazy;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.concurrent.UiExecutor;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;

public final class VersionedDispatcher implements PrimitiveConstructor.PrimitiveConstructionFunction, ParametersSerializer.ParametersSerializationFunction, ParametersParser.ParametersParsingFunction, KeySerializer.KeySerializationFunction, Continuation, ReLinker.Logger, LibraryVersionComponent.VersionExtractor, FrameDistributor.FrameStartedListener, ComponentFactory {
    public final int kind;

    public VersionedDispatcher(int kind) {
        this.kind = kind;
    }

    /**
     * Cast helpers; an object of another type throws ClassCastException.
     */
    public static BiometricManager asBiometricManager(Object obj) {
        return (BiometricManager) obj;
    }

    public static BiometricPrompt.AuthenticationResult asAuthenticationResult(Object obj) {
        return (BiometricPrompt.AuthenticationResult) obj;
    }

    public static Class biometricManagerClass() {
        return BiometricManager.class;
    }

    public static void throwShuttingDown(Object target) {
        throw new RejectedExecutionException(target + " is shutting down");
    }

    /**
     * The message is prefix, first and second joined with no separators: ("state=", 3, "!") gives
     * "state=3!".
     */
    public static void throwIllegalStateMessage(Object first, Object second, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwGeneralSecurity(String message) {
        // Throws the checked exception without declaring it
        throw rethrowUnchecked(new GeneralSecurityException(message));
    }

    public static void throwIoException(String prefix, Object value) throws IOException {
        throw new IOException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Keeps cause attached to the new exception, so its stack trace travels with it.
     */
    public static void throwSecurityException(String prefix, Object value, Throwable cause) {
        throw new SecurityException(new StringBuilder(prefix).append(value).toString(), cause);
    }

    /**
     * If the format does not match args, String.format throws an IllegalFormatException instead,
     * before the IllegalArgumentException is built.
     */
    public static void throwIllegalArgumentFormatted(String format, Object[] args) {
        throw new IllegalArgumentException(String.format(format, args));
    }

    public static void throwIllegalStateDetails(Object first, Object second, String prefix) {
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(second).toString());
    }

    public static void throwIllegalArgument(String prefix, Object value) {
        throw new IllegalArgumentException(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Kinds 10 and 11 return SDK levels as decimal strings, and 12 returns a device type. Other
     * kinds return the installer package name passed through FirebaseCommonRegistrar.a. The first
     * three and a null installer give "" when the information is missing.
     */
    @Override // com.google.firebase.platforminfo.LibraryVersionComponent.VersionExtractor
    public String a(Context context) {
        int i = this.kind;
        String deviceType = "";
        switch (i) {
            case 10:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
            case 11:
                ApplicationInfo appInfo = context.getApplicationInfo();
                // minSdkVersion exists on ApplicationInfo only from API 24, so older devices get
                // "" even when app info is present.
                return appInfo != null && Build.VERSION.SDK_INT >= 24 ? String.valueOf(appInfo.minSdkVersion) : "";
            case 12:
                // Features are checked in order and the first match wins, so a device reporting
                // both television and watch gives "tv". Embedded is queried only on API 26 and
                // above, and with no match deviceType keeps its initial "".
                if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
                    deviceType = "tv";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                    deviceType = "watch";
                } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
                    deviceType = "auto";
                } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
                    deviceType = "embedded";
                }
                return deviceType;
            default:
                // getInstallerPackageName returns null when no installer is recorded, which yields
                // "".
                String installerPackageName = context.getPackageManager().getInstallerPackageName(context.getPackageName());
                return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : "";
        }
    }

    /**
     * Both branches run HkdfPrfKeyManager.a on the key's a before building the streaming PRF. Kind
     * 25 returns the HkdfStreamingPrf itself, and any other kind wraps it in a PrfImpl. A key of
     * another class throws ClassCastException.
     */
    @Override // com.google.crypto.tink.internal.PrimitiveConstructor.PrimitiveConstructionFunction
    public Object b(Key key) {
        int i = this.kind;
        HkdfPrfKey hkdfPrfKey = (HkdfPrfKey) key;
        switch (i) {
            case 25: {
                PrimitiveConstructor primitiveConstructor = HkdfPrfKeyManager.a;
                HkdfPrfKeyManager.a(hkdfPrfKey.a);
                return HkdfStreamingPrf.b(hkdfPrfKey);
            }
            default: {
                PrimitiveConstructor primitiveConstructor = HkdfPrfKeyManager.a;
                HkdfPrfKeyManager.a(hkdfPrfKey.a);
                HkdfStreamingPrf prf = HkdfStreamingPrf.b(hkdfPrfKey);
                return new PrfImpl(prf);
            }
        }
    }

    /**
     * Kinds 2, 3 and 4 read ExecutorsRegistrar.a, c and b respectively, and kind 5 returns
     * UiExecutor.INSTANCE. Only the default branch uses container.
     */
    @Override // com.google.firebase.components.ComponentFactory
    public Object create(ComponentContainer container) {
        switch (this.kind) {
            case 2:
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 3:
                return (ScheduledExecutorService) ExecutorsRegistrar.c.get();
            case 4:
                return (ScheduledExecutorService) ExecutorsRegistrar.b.get();
            case 5:
                Lazy lazy = ExecutorsRegistrar.a;
                return UiExecutor.INSTANCE;
            default:
                return FirebaseInstallationsRegistrar.a(container);
        }
    }

    /**
     * Inverse of g. It accepts a template only when its type URL is the HkdfPrfKey one, its format
     * version is 0 and its output prefix is RAW, and it rebuilds HkdfPrfParameters from the
     * format.
     */
    @Override // com.google.crypto.tink.internal.ParametersParser.ParametersParsingFunction
    public Parameters d(Serialization serialization) throws GeneralSecurityException {
        ProtoParametersSerialization protoSerialization = (ProtoParametersSerialization) serialization;
        ParametersSerializer parametersSerializer = HkdfPrfProtoSerialization.a;
        KeyTemplate template = protoSerialization.b;
        if (template.M().equals("type.googleapis.com/google.crypto.tink.HkdfPrfKey")) {
            HkdfPrfKeyFormat format;
            try {
                // Protobuf parse errors are rethrown as GeneralSecurityException with the original
                // as cause, so callers handle one exception type.
                format = HkdfPrfKeyFormat.O(template.N(), ExtensionRegistryLite.a());
            } catch (InvalidProtocolBufferException e) {
                throw new GeneralSecurityException("Parsing HkdfPrfParameters failed: ", e);
            }
            // A format with version 1, for example, fails with a message ending "unknown Version
            // 1".
            if (format.M() != 0) {
                throw new GeneralSecurityException("Parsing HkdfPrfParameters failed: unknown Version " + format.M());
            }
            if (template.L() == OutputPrefixType.RAW) {
                HkdfPrfParameters.Builder builder = HkdfPrfParameters.b();
                builder.b(format.K());
                builder.b = HkdfPrfProtoSerialization.b(format.L().L());
                Bytes bytes = Bytes.a(format.L().M().v());
                // A zero-length byte value is stored as null in builder.c rather than as an empty
                // Bytes.
                if (bytes.a.length == 0) {
                    builder.c = null;
                } else {
                    builder.c = bytes;
                }
                return builder.a();
            }
            throwGeneralSecurity("Parsing HkdfPrfParameters failed: only RAW output prefix type is accepted");
            // throwGeneralSecurity always throws, so this return is never reached; it exists
            // because the compiler cannot see that the call does not return.
            return null;
        }
        // Reached for any type URL other than the HkdfPrfKey one.
        ErrorHelpers.fail(MessageHelpers.appendToMessage(template, new StringBuilder("Wrong type URL in call to HkdfPrfProtoSerialization.parseParameters: ")));
        return null;
    }

    /**
     * Always writes the HkdfPrfKey type URL and the RAW output prefix, the only prefix d accepts.
     * The key format carries the converted params and the key size from hkdfParameters.a.
     */
    @Override // com.google.crypto.tink.internal.ParametersSerializer.ParametersSerializationFunction
    public ProtoParametersSerialization g(Parameters parameters) {
        HkdfPrfParameters hkdfParameters = (HkdfPrfParameters) parameters;
        ParametersSerializer parametersSerializer = HkdfPrfProtoSerialization.a;
        KeyTemplate.Builder templateBuilder = KeyTemplate.O();
        templateBuilder.v("type.googleapis.com/google.crypto.tink.HkdfPrfKey");
        GeneratedMessageLite.Builder formatBuilder = HkdfPrfKeyFormat.N();
        HkdfPrfParams params = HkdfPrfProtoSerialization.a(hkdfParameters);
        formatBuilder.q();
        ((HkdfPrfKeyFormat) formatBuilder.f).Q(params);
        int keySize = hkdfParameters.a;
        formatBuilder.q();
        ((HkdfPrfKeyFormat) formatBuilder.f).P(keySize);
        templateBuilder.w(((HkdfPrfKeyFormat) formatBuilder.n()).d());
        templateBuilder.u(OutputPrefixType.RAW);
        return ProtoParametersSerialization.b((KeyTemplate) templateBuilder.n());
    }

    /**
     * Serializes the key itself, not just its parameters: params and key bytes go into the
     * protobuf HkdfPrfKey. It is written fully qualified because the imported HkdfPrfKey is the
     * Tink key class being read.
     */
    @Override // com.google.crypto.tink.internal.KeySerializer.KeySerializationFunction
    public ProtoKeySerialization h(Key key) {
        HkdfPrfKey hkdfPrfKey = (HkdfPrfKey) key;
        ParametersSerializer parametersSerializer = HkdfPrfProtoSerialization.a;
        GeneratedMessageLite.Builder builder = com.google.crypto.tink.proto.HkdfPrfKey.N();
        HkdfPrfParams params = HkdfPrfProtoSerialization.a(hkdfPrfKey.a);
        builder.q();
        ((com.google.crypto.tink.proto.HkdfPrfKey) builder.f).R(params);
        // The key bytes are read through SecretKeyAccess.a and passed whole, from offset 0 to
        // their full length, to ByteString.h.
        byte[] keyBytes = hkdfPrfKey.b.c(SecretKeyAccess.a);
        ByteString keyValue = ByteString.h(keyBytes, 0, keyBytes.length);
        builder.q();
        ((com.google.crypto.tink.proto.HkdfPrfKey) builder.f).Q(keyValue);
        // Tagged as SYMMETRIC material with the RAW output prefix, matching the prefix g writes
        // and d requires.
        return ProtoKeySerialization.b("type.googleapis.com/google.crypto.tink.HkdfPrfKey",
                ((com.google.crypto.tink.proto.HkdfPrfKey) builder.n()).d(), KeyData.KeyMaterialType.SYMMETRIC,
                OutputPrefixType.RAW, null);
    }

    /**
     * Ignores the task: kind 7 yields 403 and every other kind yields -1, returned as a boxed
     * Integer.
     */
    @Override // com.google.android.gms.tasks.Continuation
    public Object then(Task task) {
        int i;
        switch (this.kind) {
            case 7:
                i = 403;
                break;
            default:
                i = -1;
                break;
        }
        return i;
    }

    /**
     * T is inferred as RuntimeException at the call site, so the compiler lets a checked exception
     * through undeclared. The cast is erased, so the original exception object is thrown
     * unchanged. The RuntimeException return type lets callers write throw before the call, though
     * nothing is ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
