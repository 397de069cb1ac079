package com.dalrafen.fxwallet;

import android.util.Base64;

import java.security.Key;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.spec.MGF1ParameterSpec;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import kotlin.jvm.functions.Function2;

import unnamed.StateErrorReporter;

/**
 * Checks whether the keystore key under prefix plus "." plus the name unwraps the given Base64
 * data to a 16-byte key; returns false when no key entry exists.
 */
public final class RsaKeyUnwrapper implements Function2 {
    public final String aliasPrefix;
    public final AndroidStartupOriginKeys originKeys;

    @Override
    public final Object invoke(Object obj, Object obj2) {
        try {
            String str = (String) obj;
            String str2 = (String) obj2;
            str.getClass();
            str2.getClass();
            String str3 = new StringBuilder(this.aliasPrefix).append(".").append(str).toString();
            KeyStore keyStore = this.originKeys.keyStore;
            // A missing alias or a non-key entry is a normal false result, not a failure.
            if (!keyStore.containsAlias(str3) || !keyStore.isKeyEntry(str3)) {
                return Boolean.FALSE;
            }
            Key key = keyStore.getKey(str3, (char[]) null);
            PrivateKey privateKey = null;
            if (key instanceof PrivateKey) {
                privateKey = (PrivateKey) key;
            }
            if (privateKey == null) {
                StateErrorReporter.fail("legacy_storage_unconfirmed");
                return null;
            }
            byte[] decode = Base64.decode(str2, 0);
            // Only 256-byte ciphertexts are accepted, which matches one block of a 2048-bit RSA
            // key.
            if (!(decode.length == 256)) {
                StateErrorReporter.fail("Check failed.");
                return null;
            }
            // Only this exact key name uses OAEP with SHA-256 and MGF1 SHA-1; every other name
            // uses PKCS#1 padding.
            boolean oaep = str.equals("FlutterSecureStoragePluginKeyOAEP");
            Cipher instance = Cipher.getInstance(oaep ? "RSA/ECB/OAEPPadding" : "RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
            MGF1ParameterSpec mGF1ParameterSpec = MGF1ParameterSpec.SHA1;
            if (oaep) {
                instance.init(2, privateKey, new OAEPParameterSpec("SHA-256", "MGF1", mGF1ParameterSpec, PSource.PSpecified.DEFAULT));
            } else {
                instance.init(2, privateKey);
            }
            // The plaintext is zeroed on both the success and the error path, so it never stays in
            // memory after the check.
            byte[] doFinal = instance.doFinal(decode);
            try {
                Boolean valueOf = Boolean.valueOf(doFinal.length == 16);
                Arrays.fill(doFinal, 0, doFinal.length, (byte) 0);
                return valueOf;
            } catch (Throwable th) {
                Arrays.fill(doFinal, 0, doFinal.length, (byte) 0);
                throw th;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public RsaKeyUnwrapper(String str, AndroidStartupOriginKeys androidStartupOriginKeys) {
        this.aliasPrefix = str;
        this.originKeys = androidStartupOriginKeys;
    }
}
