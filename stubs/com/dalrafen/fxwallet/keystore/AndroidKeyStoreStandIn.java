/*
 * Stand-in for the device's Android Keystore. The device's secure hardware is not rebuilt here:
 * keys are kept in memory, and the real key material is made and used by the JDK providers
 * (SunJCE, SunRsaSign; EC by the first provider that has it). "AndroidKeyStore" provides the
 * KeyStore, key generation and KeyInfo; "AndroidKeyStoreBCWorkaround" provides Cipher and
 * Signature for keys of this store. The stand-in device has a TEE but no StrongBox, and it does
 * not enforce user authentication.
 */
package com.dalrafen.fxwallet.keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.StrongBoxUnavailableException;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.*;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.*;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.crypto.*;

public final class AndroidKeyStoreStandIn {
    public static final String PROVIDER_NAME = "AndroidKeyStore";
    public static final String CIPHER_PROVIDER_NAME = "AndroidKeyStoreBCWorkaround";

    private static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    private AndroidKeyStoreStandIn() { }

    /** Registers both providers, as Android does at process start; calling it again is harmless. */
    public static synchronized void install() {
        // Only AES, HmacSHA256, RSA and EC keys can be made here; a device's provider also
        // generates others, such as HmacSHA1, HmacSHA512 and DESede keys.
        StandInProvider keys = new StandInProvider(PROVIDER_NAME, "Stand-in for the device's Android Keystore");
        keys.add("KeyStore", PROVIDER_NAME, null, KeyStoreImpl::new);
        keys.add("KeyGenerator", "AES", null, () -> new SecretKeyGen("AES", 128));
        keys.add("KeyGenerator", "HmacSHA256", null, () -> new SecretKeyGen("HmacSHA256", 256));
        for (String algorithm : new String[] {"RSA", "EC"}) {
            keys.add("KeyPairGenerator", algorithm, null, () -> new KeyPairGen(algorithm));
            keys.add("KeyFactory", algorithm, null, KeyInfoFactory::new);
        }
        keys.add("SecretKeyFactory", "AES", null, SecretKeyInfoFactory::new);
        keys.add("SecretKeyFactory", "HmacSHA256", null, SecretKeyInfoFactory::new);
        register(keys, Integer.MAX_VALUE);

        // No Mac service is added, so an HmacSHA256 key of this store, whose getEncoded gives
        // null, cannot drive a Mac as it can on a device. Signature covers only SHA256withECDSA,
        // where a device also signs with RSA and with other digests.
        StandInProvider ciphers = new StandInProvider(CIPHER_PROVIDER_NAME, "Ciphers for the keystore stand-in");
        // Only keys of this store select these services; other keys go on to the JDK providers.
        Map<String, String> privateKeys = Map.of("SupportedKeyClasses", StandInPrivateKey.class.getName());
        Map<String, String> secretKeys = Map.of("SupportedKeyClasses", StandInSecretKey.class.getName());
        for (String transformation : new String[] {
            "RSA/ECB/OAEPPadding", "RSA/ECB/OAEPWithSHA-256AndMGF1Padding", "RSA/ECB/PKCS1Padding"}) {
            ciphers.add("Cipher", transformation, privateKeys, () -> new DelegatingCipher(transformation));
        }
        ciphers.add("Cipher", "AES/GCM/NoPadding", secretKeys, () -> new DelegatingCipher("AES/GCM/NoPadding"));
        ciphers.add("Signature", "SHA256withECDSA", privateKeys, () -> new DelegatingSignature("SHA256withECDSA"));
        register(ciphers, 1);
    }

    /** Forgets every key. */
    public static void reset() {
        ENTRIES.clear();
    }

    /** A biometric was enrolled or all were removed: invalidates the keys whose spec asks for that. */
    public static void biometricEnrollmentChanged() {
        for (Entry entry : ENTRIES.values()) {
            if (entry.spec().isUserAuthenticationRequired() && entry.spec().isInvalidatedByBiometricEnrollment()) {
                entry.invalidated.set(true);
            }
        }
    }

    private static void register(Provider provider, int position) {
        Provider existing = Security.getProvider(provider.getName());
        if (existing == null || existing.getClass() != StandInProvider.class) {
            // One left by another class loader (another Robolectric sandbox) is replaced.
            Security.removeProvider(provider.getName());
            Security.insertProviderAt(provider, position);
        }
    }

    private static <T> T jdk(Callable<T> call) {
        try {
            return call.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new ProviderException(e);
        }
    }

    /** One stored key: its generation spec and the JDK key material (publicKey is null for secret keys). */
    private record Entry(KeyGenParameterSpec spec, String algorithm, Key jdkKey, PublicKey publicKey, int keySize,
            long created, AtomicBoolean invalidated) {
        Key handle() {
            return jdkKey instanceof SecretKey ? new StandInSecretKey(this) : new StandInPrivateKey(this);
        }
    }

    private static Key store(KeyGenParameterSpec spec, String algorithm, Key key, PublicKey publicKey, int size) {
        Entry entry = new Entry(spec, algorithm, key, publicKey, size, System.currentTimeMillis(), new AtomicBoolean());
        ENTRIES.put(spec.getKeystoreAlias(), entry);
        return entry.handle();
    }

    private static KeyGenParameterSpec checkSpec(KeyGenParameterSpec spec) {
        if (Objects.requireNonNull(spec, "Not initialized").isStrongBoxBacked()) {
            throw new StrongBoxUnavailableException("This device has no StrongBox");
        }
        return spec;
    }

    private static KeyGenParameterSpec requireSpec(AlgorithmParameterSpec params)
            throws InvalidAlgorithmParameterException {
        // Only KeyGenParameterSpec is taken; on a device, KeyPairGenerator also takes the older
        // KeyPairGeneratorSpec.
        if (!(params instanceof KeyGenParameterSpec)) {
            throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
        }
        return (KeyGenParameterSpec) params;
    }

    /** The JDK key behind a key of this store; fails for an invalidated key, as a device does. */
    private static Key unwrap(Key key) throws InvalidKeyException {
        // Only invalidation is checked here; a device also refuses a key used outside the
        // purposes, paddings, digests and block modes of its spec, or outside its validity dates.
        if (!(key instanceof StandInKey)) {
            throw new InvalidKeyException("Not an AndroidKeyStore key: " + key);
        }
        Entry entry = ((StandInKey) key).entry;
        if (entry.invalidated.get()) {
            throw new KeyPermanentlyInvalidatedException();
        }
        return entry.jdkKey();
    }

    private static KeySpec keyInfo(Key key, Class<?> type) throws InvalidKeySpecException {
        if (!(key instanceof StandInKey) || !type.isAssignableFrom(KeyInfo.class)) {
            throw new InvalidKeySpecException("Only KeyInfo of AndroidKeyStore keys is supported");
        }
        Entry e = ((StandInKey) key).entry;
        KeyGenParameterSpec s = e.spec();
        boolean auth = s.isUserAuthenticationRequired();
        // The usage count is always unrestricted, even where the spec sets a maximum usage count;
        // a device counts down the remaining uses of such a key.
        return new KeyInfo(s.getKeystoreAlias(), true, KeyProperties.ORIGIN_GENERATED, e.keySize(),
            s.getKeyValidityStart(), s.getKeyValidityForOriginationEnd(), s.getKeyValidityForConsumptionEnd(),
            s.getPurposes(), s.getEncryptionPaddings(), s.getSignaturePaddings(),
            s.isDigestsSpecified() ? s.getDigests() : new String[0], s.getBlockModes(),
            auth, auth ? s.getUserAuthenticationValidityDurationSeconds() : 0,
            auth ? s.getUserAuthenticationType() : 0, auth, s.isUserAuthenticationValidWhileOnBody(),
            s.isUnlockedDeviceRequired(), s.isUserPresenceRequired(),
            auth && s.isInvalidatedByBiometricEnrollment(), s.isUserConfirmationRequired(),
            KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT, KeyProperties.UNRESTRICTED_USAGE_COUNT);
    }

    /** Keys of this store: no exportable material (getFormat and getEncoded give null). */
    @SuppressWarnings("serial")
    abstract static class StandInKey implements Key {
        final transient Entry entry;

        StandInKey(Entry entry) {
            this.entry = entry;
        }

        @Override public String getAlgorithm() { return entry.algorithm(); }
        @Override public String getFormat() { return null; }
        @Override public byte[] getEncoded() { return null; }
    }

    @SuppressWarnings("serial")
    static final class StandInPrivateKey extends StandInKey implements PrivateKey {
        StandInPrivateKey(Entry entry) { super(entry); }
    }

    @SuppressWarnings("serial")
    static final class StandInSecretKey extends StandInKey implements SecretKey {
        StandInSecretKey(Entry entry) { super(entry); }
    }

    /** Certificate of a key pair; only its public key is meaningful (it has no encoding). */
    @SuppressWarnings("serial")
    static final class StandInCertificate extends Certificate {
        private final PublicKey publicKey;

        StandInCertificate(PublicKey publicKey) {
            super("X.509");
            this.publicKey = publicKey;
        }

        @Override public PublicKey getPublicKey() { return publicKey; }
        @Override public String toString() { return "AndroidKeyStore stand-in certificate"; }
        /**
         * A device's keystore gives X.509 certificates that have an encoding; here this throws,
         * and verify below always throws too.
         */
        @Override public byte[] getEncoded() throws CertificateEncodingException {
            throw new CertificateEncodingException("No encoding");
        }
        @Override public void verify(PublicKey key) throws SignatureException { throw new SignatureException(); }
        @Override public void verify(PublicKey key, String provider) throws SignatureException { verify(key); }
    }

    static final class KeyStoreImpl extends KeyStoreSpi {
        /**
         * A stream or password is ignored here; a device's keystore throws
         * IllegalArgumentException for either.
         */
        @Override public void engineLoad(InputStream stream, char[] password) { }
        @Override public void engineStore(OutputStream s, char[] p) { throw unsupported(); }
        /**
         * Importing a key or certificate is refused here, though a device accepts keys with a
         * KeyProtection and trusted certificates; so engineIsCertificateEntry can stay false.
         */
        @Override public void engineSetKeyEntry(String a, Key k, char[] p, Certificate[] c) { throw unsupported(); }
        @Override public void engineSetKeyEntry(String a, byte[] k, Certificate[] c) { throw unsupported(); }
        @Override public void engineSetCertificateEntry(String a, Certificate c) { throw unsupported(); }
        @Override public void engineDeleteEntry(String alias) { ENTRIES.remove(alias); }
        @Override public Enumeration<String> engineAliases() { return Collections.enumeration(ENTRIES.keySet()); }
        @Override public boolean engineContainsAlias(String alias) { return ENTRIES.containsKey(alias); }
        @Override public int engineSize() { return ENTRIES.size(); }
        @Override public boolean engineIsKeyEntry(String alias) { return ENTRIES.containsKey(alias); }
        @Override public boolean engineIsCertificateEntry(String alias) { return false; }
        /**
         * Always null here; a device returns the alias whose certificate matches.
         */
        @Override public String engineGetCertificateAlias(Certificate cert) { return null; }

        @Override public Key engineGetKey(String alias, char[] password) { return find(alias, Entry::handle); }
        @Override public Date engineGetCreationDate(String alias) { return find(alias, e -> new Date(e.created())); }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return find(alias, e -> e.publicKey() == null ? null : new StandInCertificate(e.publicKey()));
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate certificate = engineGetCertificate(alias);
            return certificate == null ? null : new Certificate[] {certificate};
        }

        private static <T> T find(String alias, Function<Entry, T> read) {
            Entry entry = ENTRIES.get(alias);
            return entry == null ? null : read.apply(entry);
        }

        private static UnsupportedOperationException unsupported() {
            return new UnsupportedOperationException("The keystore stand-in only generates keys");
        }
    }

    /** KeyGenerator for "AES" (default 128 bits) and "HmacSHA256" (default 256 bits). */
    static final class SecretKeyGen extends KeyGeneratorSpi {
        private final String algorithm;
        private final int defaultSize;
        private KeyGenParameterSpec spec;

        SecretKeyGen(String algorithm, int defaultSize) {
            this.algorithm = algorithm;
            this.defaultSize = defaultSize;
        }

        @Override protected void engineInit(SecureRandom random) { throw new IllegalStateException("Spec needed"); }
        @Override protected void engineInit(int size, SecureRandom random) { engineInit(random); }

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = requireSpec(params);
        }

        @Override
        protected SecretKey engineGenerateKey() {
            KeyGenParameterSpec s = checkSpec(spec);
            int size = s.getKeySize() > 0 ? s.getKeySize() : defaultSize;
            SecretKey key = jdk(() -> {
                KeyGenerator generator = KeyGenerator.getInstance(algorithm, "SunJCE");
                generator.init(size);
                return generator.generateKey();
            });
            return (SecretKey) store(s, algorithm, key, null, size);
        }
    }

    /** KeyPairGenerator for "RSA" (default 2048 bits, F4) and "EC" (default 256 bits, secp256r1). */
    static final class KeyPairGen extends KeyPairGeneratorSpi {
        private final String algorithm;
        private KeyGenParameterSpec spec;

        KeyPairGen(String algorithm) {
            this.algorithm = algorithm;
        }

        @Override public void initialize(int size, SecureRandom random) { throw new InvalidParameterException(); }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidAlgorithmParameterException {
            spec = requireSpec(params);
        }

        @Override
        public KeyPair generateKeyPair() {
            KeyGenParameterSpec s = checkSpec(spec);
            boolean rsa = algorithm.equals("RSA");
            int size = s.getKeySize() > 0 ? s.getKeySize() : rsa ? 2048 : 256;
            KeyPair pair = jdk(() -> {
                // EC: SunEC's generator fails while Conscrypt precedes it (Robolectric's default), so EC
                // takes the first provider that has one (Conscrypt or SunEC; this store's comes last).
                KeyPairGenerator generator = rsa ? KeyPairGenerator.getInstance("RSA", "SunRsaSign")
                    : KeyPairGenerator.getInstance("EC");
                if (s.getAlgorithmParameterSpec() != null) {
                    generator.initialize(s.getAlgorithmParameterSpec());
                } else {
                    generator.initialize(size); // JDK defaults: F4 public exponent for RSA, secp256r1 for EC
                }
                return generator.generateKeyPair();
            });
            PrivateKey key = (PrivateKey) store(s, algorithm, pair.getPrivate(), pair.getPublic(), size);
            return new KeyPair(pair.getPublic(), key);
        }
    }

    /** KeyFactory ("RSA", "EC") that only describes keys of this store as KeyInfo. */
    static final class KeyInfoFactory extends KeyFactorySpi {
        @Override protected PublicKey engineGeneratePublic(KeySpec s) { throw new UnsupportedOperationException(); }
        @Override protected PrivateKey engineGeneratePrivate(KeySpec s) { throw new UnsupportedOperationException(); }
        @Override protected Key engineTranslateKey(Key key) { throw new UnsupportedOperationException(); }

        @Override
        protected <T extends KeySpec> T engineGetKeySpec(Key key, Class<T> type) throws InvalidKeySpecException {
            return type.cast(keyInfo(key, type));
        }
    }

    /** SecretKeyFactory ("AES", "HmacSHA256") that only describes keys of this store as KeyInfo. */
    static final class SecretKeyInfoFactory extends SecretKeyFactorySpi {
        @Override protected SecretKey engineGenerateSecret(KeySpec s) { throw new UnsupportedOperationException(); }
        @Override protected SecretKey engineTranslateKey(SecretKey k) { throw new UnsupportedOperationException(); }

        @Override
        protected KeySpec engineGetKeySpec(SecretKey key, @SuppressWarnings("rawtypes") Class type)
                throws InvalidKeySpecException {
            return keyInfo(key, type);
        }
    }

    /** Cipher for keys of this store, run by SunJCE with the JDK key behind them. */
    static final class DelegatingCipher extends CipherSpi {
        private final Cipher cipher;

        DelegatingCipher(String transformation) {
            cipher = jdk(() -> Cipher.getInstance(transformation, "SunJCE"));
        }

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            cipher.init(opmode, unwrap(key), random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            // Parameters such as a GCM IV pass straight to SunJCE; a device refuses a caller's IV
            // for encryption unless the key's spec turns off randomized encryption.
            cipher.init(opmode, unwrap(key), params, random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            cipher.init(opmode, unwrap(key), params, random);
        }

        @Override protected void engineSetMode(String mode) { }
        @Override protected void engineSetPadding(String padding) { }
        @Override protected int engineGetBlockSize() { return cipher.getBlockSize(); }
        @Override protected int engineGetOutputSize(int length) { return cipher.getOutputSize(length); }
        @Override protected byte[] engineGetIV() { return cipher.getIV(); }
        @Override protected AlgorithmParameters engineGetParameters() { return cipher.getParameters(); }
        @Override protected byte[] engineUpdate(byte[] in, int off, int len) { return cipher.update(in, off, len); }

        @Override
        protected int engineUpdate(byte[] in, int off, int len, byte[] out, int outOff) throws ShortBufferException {
            return cipher.update(in, off, len, out, outOff);
        }

        @Override
        protected byte[] engineDoFinal(byte[] in, int off, int len)
                throws IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(in, off, len);
        }

        @Override
        protected int engineDoFinal(byte[] in, int off, int len, byte[] out, int outOff)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return cipher.doFinal(in, off, len, out, outOff);
        }
    }

    /** Signing with private keys of this store, run with the JDK key behind them by its own provider. */
    static final class DelegatingSignature extends SignatureSpi {
        private final String algorithm;
        private Signature signature;

        DelegatingSignature(String algorithm) {
            this.algorithm = algorithm;
        }

        @Override
        protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
            PrivateKey jdkKey = (PrivateKey) unwrap(key);
            // Made here, not in the constructor: provider selection may construct this class.
            signature = jdk(() -> Signature.getInstance(algorithm));
            signature.initSign(jdkKey);
        }

        @Override protected void engineInitVerify(PublicKey key) throws InvalidKeyException { unwrap(key); }
        @Override protected void engineUpdate(byte b) throws SignatureException { signature.update(b); }
        @Override protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            signature.update(b, off, len);
        }
        @Override protected byte[] engineSign() throws SignatureException { return signature.sign(); }
        @Override protected boolean engineVerify(byte[] sig) { throw new IllegalStateException("Sign only"); }
        @Override @Deprecated protected void engineSetParameter(String p, Object v) { throw new ProviderException(); }
        @Override @Deprecated protected Object engineGetParameter(String p) { throw new ProviderException(); }
    }

    /** A provider that makes its SPIs directly rather than by reflection. */
    @SuppressWarnings("serial")
    static final class StandInProvider extends Provider {
        StandInProvider(String name, String info) {
            super(name, "1.0", info + " (keys in memory)");
        }

        void add(String type, String algorithm, Map<String, String> attributes, Supplier<Object> factory) {
            putService(new Service(this, type, algorithm, factory.get().getClass().getName(), null, attributes) {
                @Override
                public Object newInstance(Object constructorParameter) {
                    return factory.get();
                }
            });
        }
    }
}
