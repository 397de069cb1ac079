/*
 * Gathers several unrelated callback roles in one class: a CameraX preview surface provider; the
 * parsing, serialization and primitive construction hooks for Tink's ChaCha20Poly1305 keys; a
 * Firebase component registrar processor; and a primitive factory that builds AEAD, MAC, chunked
 * MAC, PRF or signing primitives from keyset entries. Each interface method works alone and shares
 * no mutable state, and only f reads the kind field. The ChaCha20Poly1305 hooks pair up: g and d
 * write and read parameter templates, h and c write and read key serializations, and b turns a
 * parsed key into a cipher. Arguments of the wrong type fail with ClassCastException.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;

import com.google.crypto.tink.Key;
import com.google.crypto.tink.KeysetHandleInterface;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesCtrHmacAeadKey;
import com.google.crypto.tink.aead.AesGcmKey;
import com.google.crypto.tink.aead.ChaCha20Poly1305Key;
import com.google.crypto.tink.aead.ChaCha20Poly1305KeyManager;
import com.google.crypto.tink.aead.ChaCha20Poly1305Parameters;
import com.google.crypto.tink.aead.internal.ChaCha20Poly1305Jce;
import com.google.crypto.tink.aead.internal.ChaCha20Poly1305ProtoSerialization;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.PrimitiveWrapper;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.mac.HmacKey;
import com.google.crypto.tink.mac.internal.ChunkedHmacImpl;
import com.google.crypto.tink.prf.HmacPrfKey;
import com.google.crypto.tink.proto.ChaCha20Poly1305KeyFormat;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.signature.EcdsaPrivateKey;
import com.google.crypto.tink.signature.RsaSsaPkcs1PrivateKey;
import com.google.crypto.tink.signature.RsaSsaPssPrivateKey;
import com.google.crypto.tink.signature.internal.EcdsaSignJce;
import com.google.crypto.tink.signature.internal.RsaSsaPssSignConscrypt;
import com.google.crypto.tink.subtle.AesGcmJce;
import com.google.crypto.tink.subtle.ChaCha20Poly1305;
import com.google.crypto.tink.subtle.EncryptThenAuthenticate;
import com.google.crypto.tink.subtle.PrfHmacJce;
import com.google.crypto.tink.subtle.PrfMac;
import com.google.crypto.tink.subtle.RsaSsaPkcs1SignJce;
import com.google.crypto.tink.util.SecretBytes;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.security.GeneralSecurityException;
import java.util.List;

public final class TinkSurfaceProviderAdapter implements Preview.SurfaceProvider, PrimitiveConstructor.PrimitiveConstructionFunction, ParametersSerializer.ParametersSerializationFunction, ParametersParser.ParametersParsingFunction, KeySerializer.KeySerializationFunction, KeyParser.KeyParsingFunction, ComponentRegistrarProcessor, PrimitiveWrapper.PrimitiveFactory {

    // Selects which primitive f builds for a keyset entry.
    public final int kind;

    public TinkSurfaceProviderAdapter(int kind) {
        this.kind = kind;
    }

    /**
     * Appends the object to the message built so far and always throws IllegalArgumentException
     * with the result, so it never returns normally.
     */
    public static void appendAndThrow(StringBuilder sb, Object obj) {
        sb.append(obj);
        throw new IllegalArgumentException(sb.toString());
    }

    @Override
    public List a(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public Object b(Key key) {
        ChaCha20Poly1305Key chaCha20Poly1305Key = (ChaCha20Poly1305Key) key;
        PrimitiveConstructor primitiveConstructor = ChaCha20Poly1305KeyManager.a;
        if (ChaCha20Poly1305Jce.e()) {
            return ChaCha20Poly1305Jce.c(chaCha20Poly1305Key);
        }
        return ChaCha20Poly1305.c(chaCha20Poly1305Key);
    }

    @Override
    public Key c(Serialization serialization) {
        try {
            SecretKeyAccess secretKeyAccess = SecretKeyAccess.a;
            ProtoKeySerialization protoKeySerialization = (ProtoKeySerialization) serialization;
            ParametersSerializer parametersSerializer = ChaCha20Poly1305ProtoSerialization.a;
            // On a different type URL the error goes to StateErrorReporter.report, and null comes
            // back only if that call returns.
            if (!protoKeySerialization.a.equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                StateErrorReporter.report("Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseKey");
                return null;
            }
            try {
                com.google.crypto.tink.proto.ChaCha20Poly1305Key protoKey = com.google.crypto.tink.proto.ChaCha20Poly1305Key.N(protoKeySerialization.c, ExtensionRegistryLite.a());
                // A key stored with version 1, for example, is refused with
                // GeneralSecurityException.
                if (protoKey.L() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                return ChaCha20Poly1305Key.e(ChaCha20Poly1305ProtoSerialization.b(protoKeySerialization.e), SecretBytes.a(protoKey.K().v(), secretKeyAccess), protoKeySerialization.f);
            } catch (InvalidProtocolBufferException e) {
                VersionedDispatcher.throwGeneralSecurity("Parsing ChaCha20Poly1305Key failed");
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public Parameters d(Serialization serialization) throws GeneralSecurityException {
        ParametersSerializer parametersSerializer = ChaCha20Poly1305ProtoSerialization.a;
        ProtoParametersSerialization protoParametersSerialization = (ProtoParametersSerialization) serialization;
        KeyTemplate keyTemplate = protoParametersSerialization.b;
        if (!keyTemplate.M().equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
            StateErrorReporter.report(Utils.appendTemplate(keyTemplate, new StringBuilder("Wrong type URL in call to ChaCha20Poly1305ProtoSerialization.parseParameters: ")));
            return null;
        }
        try {
            // The key format is parsed only so that malformed value bytes raise
            // InvalidProtocolBufferException, which becomes a GeneralSecurityException below; the
            // parsed object itself is not kept.
            ChaCha20Poly1305KeyFormat.L(keyTemplate.N(), ExtensionRegistryLite.a());
            return new ChaCha20Poly1305Parameters(ChaCha20Poly1305ProtoSerialization.b(protoParametersSerialization.b.L()));
        } catch (InvalidProtocolBufferException e) {
            throw new GeneralSecurityException("Parsing ChaCha20Poly1305Parameters failed: ", e);
        }
    }

    @Override
    public void e(SurfaceRequest surfaceRequest) {
        SurfaceTexture surfaceTexture = new SurfaceTexture(0);
        surfaceTexture.setDefaultBufferSize(surfaceRequest.b.getWidth(), surfaceRequest.b.getHeight());
        surfaceTexture.detachFromGLContext();
        Surface surface = new Surface(surfaceTexture);
        surfaceRequest.a(surface, CameraXExecutors.a(), new SurfaceCleanupConsumer(0, surface, surfaceTexture));
    }

    @Override
    public Object f(KeysetHandleInterface.Entry entry) {
        try {
            switch (this.kind) {
                case 25:
                    Key aeadKey = entry.getKey();
                    if (aeadKey instanceof AesGcmKey) {
                        return AesGcmJce.c((AesGcmKey) aeadKey);
                    } else if (aeadKey instanceof AesCtrHmacAeadKey) {
                        return EncryptThenAuthenticate.c((AesCtrHmacAeadKey) aeadKey);
                    } else {
                        throw new GeneralSecurityException("Key type" + String.valueOf(aeadKey.getClass()) + " not supported for AEAD");
                    }
                case 26:
                    Key macKey = entry.getKey();
                    if (macKey instanceof HmacKey) {
                        return new PrfMac((HmacKey) macKey);
                    }
                    throw new GeneralSecurityException("Key type" + String.valueOf(macKey.getClass()) + " not supported for MAC");
                case 27:
                    Key chunkedMacKey = entry.getKey();
                    if (chunkedMacKey instanceof HmacKey) {
                        return new ChunkedHmacImpl((HmacKey) chunkedMacKey);
                    }
                    throw new GeneralSecurityException("Key type" + String.valueOf(chunkedMacKey.getClass()) + " not supported for ChunkedMac");
                case 28:
                    Key prfKey = entry.getKey();
                    if (prfKey instanceof HmacPrfKey) {
                        return PrfHmacJce.b((HmacPrfKey) prfKey);
                    }
                    throw new GeneralSecurityException("Key type" + String.valueOf(prfKey.getClass()) + " not supported for Prf");
                default:
                    Key signKey = entry.getKey();
                    if (signKey instanceof EcdsaPrivateKey) {
                        return EcdsaSignJce.a((EcdsaPrivateKey) signKey);
                    }
                    if (signKey instanceof RsaSsaPkcs1PrivateKey) {
                        RsaSsaPkcs1PrivateKey rsaSsaPkcs1PrivateKey = (RsaSsaPkcs1PrivateKey) signKey;
                        // The RSA value read through the key's nested a fields must be exactly
                        // 2048 or 3072. A 4096-bit key, for example, goes to
                        // VersionedDispatcher.throwGeneralSecurity, and null is returned only if
                        // that call returns.
                        int modulusBits = rsaSsaPkcs1PrivateKey.a.a.a;
                        if (modulusBits == 2048 || modulusBits == 3072) {
                            int ignored = RsaSsaPkcs1SignJce.a;
                            return com.google.crypto.tink.signature.internal.RsaSsaPkcs1SignJce.a(rsaSsaPkcs1PrivateKey);
                        }
                        VersionedDispatcher.throwGeneralSecurity("Cannot create FIPS-compliant PublicKeySign: wrong RsaSsaPkcs1 key modulus size");
                        return null;
                    } else if (!(signKey instanceof RsaSsaPssPrivateKey)) {
                        throw new GeneralSecurityException("Key type" + String.valueOf(signKey.getClass()) + " not supported for PublicKeySign");
                    } else {
                        RsaSsaPssPrivateKey rsaSsaPssPrivateKey = (RsaSsaPssPrivateKey) signKey;
                        int modulusBits = rsaSsaPssPrivateKey.a.a.a;
                        if (modulusBits == 2048 || modulusBits == 3072) {
                            return RsaSsaPssSignConscrypt.a(rsaSsaPssPrivateKey);
                        }
                        VersionedDispatcher.throwGeneralSecurity("Cannot create FIPS-compliant PublicKeySign: wrong RsaSsaPss key modulus size");
                        return null;
                    }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public ProtoParametersSerialization g(Parameters parameters) {
        ChaCha20Poly1305Parameters chaCha20Poly1305Parameters = (ChaCha20Poly1305Parameters) parameters;
        ParametersSerializer parametersSerializer = ChaCha20Poly1305ProtoSerialization.a;
        KeyTemplate.Builder builder = KeyTemplate.O();
        builder.v("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key");
        builder.w(ChaCha20Poly1305KeyFormat.K().d());
        builder.u(ChaCha20Poly1305ProtoSerialization.a(chaCha20Poly1305Parameters.a));
        return ProtoParametersSerialization.b((KeyTemplate) builder.n());
    }

    @Override
    public ProtoKeySerialization h(Key key) {
        ChaCha20Poly1305Key chaCha20Poly1305Key = (ChaCha20Poly1305Key) key;
        ParametersSerializer parametersSerializer = ChaCha20Poly1305ProtoSerialization.a;
        GeneratedMessageLite.Builder builder = com.google.crypto.tink.proto.ChaCha20Poly1305Key.M();
        byte[] keyBytes = chaCha20Poly1305Key.b.c(SecretKeyAccess.a);
        ByteString keyString = ByteString.h(keyBytes, 0, keyBytes.length);
        builder.q();
        ((com.google.crypto.tink.proto.ChaCha20Poly1305Key) builder.f).P(keyString);
        return ProtoKeySerialization.b("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key", ((com.google.crypto.tink.proto.ChaCha20Poly1305Key) builder.n()).d(), KeyData.KeyMaterialType.SYMMETRIC, ChaCha20Poly1305ProtoSerialization.a(chaCha20Poly1305Key.a.a), chaCha20Poly1305Key.d);
    }

    // Rethrows checked exceptions from methods that do not declare them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
