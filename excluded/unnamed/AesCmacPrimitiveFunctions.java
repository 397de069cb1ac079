/*
 * Converts AES-CMAC and AES-CMAC-PRF keys and parameters between Tink objects and their protobuf
 * serializations, and builds primitives from keys, with the constructor's tag deciding which
 * branch each callback runs. Parsing reads a type URL, checks it against the expected one, decodes
 * the proto bytes, checks the version and then assembles parameters and a key. Serializing walks
 * the same fields in reverse through proto builders. The tag is the only state and never changes,
 * so a tag listed in one method's cases reaches the default branch of every other method.
 */
package unnamed;

import android.app.UiModeManager;

import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesCtrHmacAeadKey;
import com.google.crypto.tink.aead.internal.LegacyFullAead;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.LegacyProtoKey;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.mac.AesCmacKey;
import com.google.crypto.tink.mac.AesCmacKeyManager;
import com.google.crypto.tink.mac.AesCmacParameters;
import com.google.crypto.tink.mac.internal.AesCmacProtoSerialization;
import com.google.crypto.tink.mac.internal.ChunkedAesCmacImpl;
import com.google.crypto.tink.prf.AesCmacPrfKey;
import com.google.crypto.tink.prf.AesCmacPrfKeyManager;
import com.google.crypto.tink.prf.AesCmacPrfParameters;
import com.google.crypto.tink.prf.internal.AesCmacPrfProtoSerialization;
import com.google.crypto.tink.proto.AesCmacKeyFormat;
import com.google.crypto.tink.proto.AesCmacParams;
import com.google.crypto.tink.proto.AesCmacPrfKeyFormat;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.KeyTemplate;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.EncryptThenAuthenticate;
import com.google.crypto.tink.subtle.PrfAesCmac;
import com.google.crypto.tink.subtle.PrfMac;
import com.google.crypto.tink.util.SecretBytes;

import java.security.GeneralSecurityException;

/**
 * PRF branches sit under tags 21 to 24 and primitive construction under 17 to 20. In the
 * conversion methods the default handles AesCmacKey and AesCmacParameters; in b() it handles
 * AesCtrHmacAeadKey.
 */
public final class AesCmacPrimitiveFunctions implements PrimitiveConstructor.PrimitiveConstructionFunction, ParametersSerializer.ParametersSerializationFunction, ParametersParser.ParametersParsingFunction, KeySerializer.KeySerializationFunction, KeyParser.KeyParsingFunction {
    /**
     * Set once in the constructor and read by every switch, so changing the value changes which
     * conversion a caller gets.
     */
    public final int tag;

    public AesCmacPrimitiveFunctions(int tag) {
        this.tag = tag;
    }

    /**
     * This is an unchecked cast with no other work; an object of another type fails here with
     * ClassCastException.
     */
    public static UiModeManager.ContrastChangeListener asContrastChangeListener(Object listener) {
        return (UiModeManager.ContrastChangeListener) listener;
    }

    /**
     * Joins prefix, first and second with StringBuilder.append, so a null argument prints as
     * "null". It always throws a RuntimeException carrying cause and never returns normally.
     */
    public static void throwWithMessage(String prefix, Object first, Object second, Throwable cause) {
        String message = new StringBuilder(prefix).append(first).append(second).toString();
        throw new RuntimeException(message, cause);
    }

    /**
     * Parses a ProtoKeySerialization into a Key: tag 24 yields an AesCmacPrfKey and every other
     * tag an AesCmacKey. The outer catch of Throwable passes everything through sneakyThrow, which
     * lets the GeneralSecurityExceptions raised inside leave this method even though its signature
     * declares none.
     */
    @Override
    public final com.google.crypto.tink.Key c(Serialization serialization) {
        try {
            // Both branches need this access token to copy the raw key bytes into SecretBytes.
            SecretKeyAccess secretKeyAccess = SecretKeyAccess.a;
            com.google.crypto.tink.Key key = null;
            switch (this.tag) {
                case 24:
                    ProtoKeySerialization prfKeySerialization = (ProtoKeySerialization) serialization;
                    ParametersSerializer parametersSerializer = AesCmacPrfProtoSerialization.a;
                    String prfTypeUrl = prfKeySerialization.a;
                    // The type URL must match exactly. On a mismatch the error goes to
                    // StateErrorReporter and, if that call returns, the break leaves key at null,
                    // which the method then returns.
                    if (!prfTypeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacPrfKey")) {
                        StateErrorReporter.reportError("Wrong type URL in call to AesCmacPrfProtoSerialization.parseKey");
                        break;
                    } else {
                        try {
                            // Decodes the serialized value c. Malformed bytes raise
                            // InvalidProtocolBufferException, which is handled by the inner catch
                            // rather than the outer one.
                            com.google.crypto.tink.proto.AesCmacPrfKey protoKey = com.google.crypto.tink.proto.AesCmacPrfKey.N(prfKeySerialization.c, ExtensionRegistryLite.a());
                            if (protoKey.L() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            // Any non-null f is rejected before any parameters or key object is
                            // built.
                            if (prfKeySerialization.f != null) {
                                throw new GeneralSecurityException("ID requirement must be null.");
                            }
                            // Parameters come from the byte length of K(), the same bytes copied
                            // as the secret on the next line; for example, a 32-byte value gives
                            // AesCmacPrfParameters.b(32).
                            AesCmacPrfParameters prfParameters = AesCmacPrfParameters.b(protoKey.K().size());
                            key = AesCmacPrfKey.d(prfParameters, SecretBytes.copyFrom(protoKey.K().v(), secretKeyAccess));
                        } catch (InvalidProtocolBufferException e) {
                            // Only decoding failures land here. The version and ID checks throw
                            // GeneralSecurityException, which the outer handler rethrows
                            // unchanged.
                            KeyErrors.raise("Parsing AesCmacPrfKey failed");
                        }
                        break;
                    }
                default:
                    ProtoKeySerialization macKeySerialization = (ProtoKeySerialization) serialization;
                    ParametersSerializer macSerializer = AesCmacProtoSerialization.a;
                    String macTypeUrl = macKeySerialization.a;
                    if (!macTypeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                        StateErrorReporter.reportError("Wrong type URL in call to AesCmacProtoSerialization.parseKey");
                        break;
                    } else {
                        try {
                            // Same decode step as the PRF branch, but for the AesCmacKey proto;
                            // its version must also be 0.
                            com.google.crypto.tink.proto.AesCmacKey protoKey = com.google.crypto.tink.proto.AesCmacKey.O(macKeySerialization.c, ExtensionRegistryLite.a());
                            if (protoKey.M() != 0) {
                                throw new GeneralSecurityException("Only version 0 keys are accepted");
                            }
                            // Parameters come from three sources: the length of the K() bytes, the
                            // L().L() value of the stored params message, and the output prefix
                            // field e converted by AesCmacProtoSerialization.b.
                            AesCmacParameters.Builder parametersBuilder = AesCmacParameters.b();
                            parametersBuilder.b(protoKey.K().size());
                            parametersBuilder.c(protoKey.L().L());
                            parametersBuilder.c = AesCmacProtoSerialization.b(macKeySerialization.e);
                            AesCmacParameters macParameters = parametersBuilder.a();
                            // The key builder receives the parameters, a copy of the K() bytes and
                            // the serialization's f as its ID requirement; builder.a() then
                            // assembles the key from those fields.
                            AesCmacKey.Builder builder = new AesCmacKey.Builder();
                            builder.b = null;
                            builder.c = null;
                            builder.a = macParameters;
                            builder.b = SecretBytes.copyFrom(protoKey.K().v(), secretKeyAccess);
                            builder.c = macKeySerialization.f;
                            key = builder.a();
                        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
                            KeyErrors.raise("Parsing AesCmacKey failed");
                        }
                        break;
                    }
            }
            return key;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Parses a ProtoParametersSerialization's KeyTemplate into Parameters: tag 22 gives
     * AesCmacPrfParameters and any other tag gives AesCmacParameters. Decoding failures are
     * rethrown as GeneralSecurityException with the proto exception as cause.
     */
    @Override
    public final Parameters d(Serialization serialization) throws GeneralSecurityException {
        switch (this.tag) {
            case 22:
                ProtoParametersSerialization protoParametersSerialization = (ProtoParametersSerialization) serialization;
                ParametersSerializer parametersSerializer = AesCmacPrfProtoSerialization.a;
                KeyTemplate keyTemplate = protoParametersSerialization.b;
                String prfTypeUrl = keyTemplate.M();
                if (!prfTypeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacPrfKey")) {
                    StateErrorReporter.reportError(Utils.appendTemplate(keyTemplate, new StringBuilder("Wrong type URL in call to AesCmacPrfProtoSerialization.parseParameters: ")));
                    return null;
                } else {
                    try {
                        AesCmacPrfKeyFormat prfFormat = AesCmacPrfKeyFormat.N(keyTemplate.N(), ExtensionRegistryLite.a());
                        // A non-zero version fails with that version in the message; for example,
                        // version 1 ends the message with "unknown Version 1". The output prefix
                        // is checked only after the version passes.
                        if (prfFormat.L() != 0) {
                            throw new GeneralSecurityException("Parsing AesCmacPrfParameters failed: unknown Version " + prfFormat.L());
                        } else if (keyTemplate.L() == OutputPrefixType.RAW) {
                            return AesCmacPrfParameters.b(prfFormat.K());
                        } else {
                            KeyErrors.raise("Parsing AesCmacPrfParameters failed: only RAW output prefix type is accepted");
                            return null;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new GeneralSecurityException("Parsing AesCmacPrfParameters failed: ", e);
                    }
                }
            default:
                ProtoParametersSerialization macParametersSerialization = (ProtoParametersSerialization) serialization;
                ParametersSerializer macSerializer = AesCmacProtoSerialization.a;
                KeyTemplate macTemplate = macParametersSerialization.b;
                String macTypeUrl = macTemplate.M();
                if (!macTypeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    StateErrorReporter.reportError(Utils.appendTemplate(macTemplate, new StringBuilder("Wrong type URL in call to AesCmacProtoSerialization.parseParameters: ")));
                    return null;
                } else {
                    try {
                        AesCmacKeyFormat macFormat = AesCmacKeyFormat.N(macTemplate.N(), ExtensionRegistryLite.a());
                        // Unlike c(), the sizes come straight from the format's K() and L().L()
                        // values instead of a byte length, and the variant comes from the
                        // template's L() through AesCmacProtoSerialization.b.
                        AesCmacParameters.Builder parametersBuilder = AesCmacParameters.b();
                        parametersBuilder.b(macFormat.K());
                        parametersBuilder.c(macFormat.L().L());
                        parametersBuilder.c = AesCmacProtoSerialization.b(macTemplate.L());
                        return parametersBuilder.a();
                    } catch (InvalidProtocolBufferException e) {
                        throw new GeneralSecurityException("Parsing AesCmacParameters failed: ", e);
                    }
                }
        }
    }

    /**
     * Serializes Parameters into a KeyTemplate. Tag 21 writes an AES-CMAC-PRF template with a
     * fixed RAW prefix; any other tag writes an AES-CMAC template whose prefix follows the
     * parameters' c field. Every write through a builder's f message is preceded by q(), and that
     * pairing must be kept when adding fields.
     */
    @Override
    public final ProtoParametersSerialization g(Parameters parameters) {
        switch (this.tag) {
            case 21:
                AesCmacPrfParameters aesCmacPrfParameters = (AesCmacPrfParameters) parameters;
                ParametersSerializer parametersSerializer = AesCmacPrfProtoSerialization.a;
                KeyTemplate.Builder templateBuilder = KeyTemplate.O();
                templateBuilder.v("type.googleapis.com/google.crypto.tink.AesCmacPrfKey");
                GeneratedMessageLite.Builder formatBuilder = AesCmacPrfKeyFormat.M();
                // Field a of the PRF parameters is the only value the PRF format carries.
                int keySize = aesCmacPrfParameters.a;
                formatBuilder.q();
                ((AesCmacPrfKeyFormat) formatBuilder.f).O(keySize);
                templateBuilder.w(((AesCmacPrfKeyFormat) formatBuilder.n()).d());
                templateBuilder.u(OutputPrefixType.RAW);
                return ProtoParametersSerialization.b((KeyTemplate) templateBuilder.n());
            default:
                AesCmacParameters aesCmacParameters = (AesCmacParameters) parameters;
                ParametersSerializer macSerializer = AesCmacProtoSerialization.a;
                KeyTemplate.Builder macTemplateBuilder = KeyTemplate.O();
                macTemplateBuilder.v("type.googleapis.com/google.crypto.tink.AesCmacKey");
                GeneratedMessageLite.Builder macFormatBuilder = AesCmacKeyFormat.M();
                // The nested AesCmacParams carries the tag size b. It is built first and set into
                // the format, and the format's size a is set after it.
                GeneratedMessageLite.Builder paramsBuilder = AesCmacParams.M();
                int tagSize = aesCmacParameters.b;
                paramsBuilder.q();
                ((AesCmacParams) paramsBuilder.f).N(tagSize);
                AesCmacParams aesCmacParams = (AesCmacParams) paramsBuilder.n();
                macFormatBuilder.q();
                ((AesCmacKeyFormat) macFormatBuilder.f).P(aesCmacParams);
                macFormatBuilder.q();
                ((AesCmacKeyFormat) macFormatBuilder.f).O(aesCmacParameters.a);
                macTemplateBuilder.w(((AesCmacKeyFormat) macFormatBuilder.n()).d());
                // The prefix type is derived from the parameters' c field, whereas the PRF branch
                // always writes RAW.
                macTemplateBuilder.u(AesCmacProtoSerialization.a(aesCmacParameters.c));
                return ProtoParametersSerialization.b((KeyTemplate) macTemplateBuilder.n());
        }
    }

    /**
     * Serializes a Key into a ProtoKeySerialization: tag 23 handles AesCmacPrfKey and any other
     * tag handles AesCmacKey, both as SYMMETRIC key material. The secret bytes are read with
     * SecretKeyAccess and copied whole into a ByteString.
     */
    @Override
    public final ProtoKeySerialization h(com.google.crypto.tink.Key key) {
        SecretKeyAccess secretKeyAccess = SecretKeyAccess.a;
        switch (this.tag) {
            case 23:
                AesCmacPrfKey aesCmacPrfKey = (AesCmacPrfKey) key;
                ParametersSerializer parametersSerializer = AesCmacPrfProtoSerialization.a;
                GeneratedMessageLite.Builder keyBuilder = com.google.crypto.tink.proto.AesCmacPrfKey.M();
                byte[] keyBytes = aesCmacPrfKey.b.c(secretKeyAccess);
                ByteString keyValue = ByteString.copyFrom(keyBytes, 0, keyBytes.length);
                keyBuilder.q();
                ((com.google.crypto.tink.proto.AesCmacPrfKey) keyBuilder.f).P(keyValue);
                // PRF keys are always written with the RAW prefix and a null final argument.
                return ProtoKeySerialization.b("type.googleapis.com/google.crypto.tink.AesCmacPrfKey", ((com.google.crypto.tink.proto.AesCmacPrfKey) keyBuilder.n()).d(), KeyData.KeyMaterialType.SYMMETRIC, OutputPrefixType.RAW, null);
            default:
                AesCmacKey aesCmacKey = (AesCmacKey) key;
                ParametersSerializer macSerializer = AesCmacProtoSerialization.a;
                GeneratedMessageLite.Builder macKeyBuilder = com.google.crypto.tink.proto.AesCmacKey.N();
                AesCmacParameters aesCmacParameters = aesCmacKey.a;
                GeneratedMessageLite.Builder paramsBuilder = AesCmacParams.M();
                int tagSize = aesCmacParameters.b;
                paramsBuilder.q();
                ((AesCmacParams) paramsBuilder.f).N(tagSize);
                AesCmacParams aesCmacParams = (AesCmacParams) paramsBuilder.n();
                macKeyBuilder.q();
                ((com.google.crypto.tink.proto.AesCmacKey) macKeyBuilder.f).R(aesCmacParams);
                byte[] macKeyBytes = aesCmacKey.b.c(secretKeyAccess);
                ByteString macKeyValue = ByteString.copyFrom(macKeyBytes, 0, macKeyBytes.length);
                macKeyBuilder.q();
                ((com.google.crypto.tink.proto.AesCmacKey) macKeyBuilder.f).Q(macKeyValue);
                // The prefix comes from the key parameters' c field, and the final argument comes
                // from the key's d field.
                return ProtoKeySerialization.b("type.googleapis.com/google.crypto.tink.AesCmacKey", ((com.google.crypto.tink.proto.AesCmacKey) macKeyBuilder.n()).d(), KeyData.KeyMaterialType.SYMMETRIC, AesCmacProtoSerialization.a(aesCmacKey.a.c), aesCmacKey.d);
        }
    }

    /**
     * Builds a primitive from a Key: tag 17 wraps a LegacyProtoKey with LegacyFullAead, 18 gives
     * ChunkedAesCmacImpl, 19 PrfMac, 20 PrfAesCmac, and any other tag EncryptThenAuthenticate over
     * an AesCtrHmacAeadKey. The key must be the type its branch casts to, or a ClassCastException
     * follows.
     */
    @Override
    public final Object b(com.google.crypto.tink.Key key) {
        switch (this.tag) {
            case 17:
                return LegacyFullAead.c((LegacyProtoKey) key);
            case 18:
                AesCmacKey aesCmacKey = (AesCmacKey) key;
                KeyManagerFunctions chunkedManagerFunctions = AesCmacKeyManager.a;
                // Field a of the key's parameters must be exactly 32. A value of 16, for example,
                // skips construction and goes to KeyErrors.raise, and null is returned if that
                // call returns.
                if (aesCmacKey.a.a == 32) {
                    return ChunkedAesCmacImpl.a(aesCmacKey);
                }
                KeyErrors.raise("AesCmacKey size wrong, must be 32 bytes");
                return null;
            case 19:
                AesCmacKey prfMacKey = (AesCmacKey) key;
                KeyManagerFunctions macManagerFunctions = AesCmacKeyManager.a;
                // The same exact-32 check as tag 18 is applied before PrfMac wraps the key.
                if (prfMacKey.a.a == 32) {
                    return new PrfMac(prfMacKey);
                }
                KeyErrors.raise("AesCmacKey size wrong, must be 32 bytes");
                return null;
            case 20:
                AesCmacPrfKey aesCmacPrfKey = (AesCmacPrfKey) key;
                PrimitiveConstructor prfConstructor = AesCmacPrfKeyManager.a;
                // The same size rule applies to the PRF key, checked on its parameters before
                // PrfAesCmac.b builds the primitive.
                if (aesCmacPrfKey.a.a == 32) {
                    return PrfAesCmac.b(aesCmacPrfKey);
                }
                KeyErrors.raise("Key size must be 32 bytes");
                return null;
            default:
                return EncryptThenAuthenticate.c((AesCtrHmacAeadKey) key);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
