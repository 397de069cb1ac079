/*
 * Checks whether a wrapped key stored under a name can be unwrapped by the matching RSA private
 * key in the origin key store. The alias is the prefix, a dot and the name. A missing alias, or an
 * entry that is not a key, gives false. A non-private key or a ciphertext of the wrong size goes
 * to StateErrorReporter.fail. Otherwise the result is true only when the decrypted bytes are 16
 * long, and those bytes are zeroed before returning.
 */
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

public final class RsaKeyUnwrapper implements Function2 {
    public final String aliasPrefix;
    public final AndroidStartupOriginKeys originKeys;

    @Override
    public final Object invoke(Object keyName, Object wrappedKey) {
        try {
            String name = (String) keyName;
            String encoded = (String) wrappedKey;
            // These getClass() calls only throw NullPointerException for a null name or a null
            // value.
            name.getClass();
            encoded.getClass();
            // For example, prefix "p" and name "k" give the alias "p.k".
            String alias = this.aliasPrefix + "." + name;
            KeyStore keyStore = this.originKeys.keyStore;
            if (!keyStore.containsAlias(alias) || !keyStore.isKeyEntry(alias)) {
                return Boolean.FALSE;
            }
            Key key = keyStore.getKey(alias, null);
            PrivateKey privateKey = null;
            if (key instanceof PrivateKey) {
                privateKey = (PrivateKey) key;
            }
            if (privateKey == null) {
                StateErrorReporter.fail("legacy_storage_unconfirmed");
                return null;
            }
            byte[] ciphertext = Base64.decode(encoded, Base64.DEFAULT);
            if (ciphertext.length != 256) {
                StateErrorReporter.fail("Check failed.");
                return null;
            }
            // Only that exact name selects OAEP, with SHA-256 for the digest and SHA-1 inside
            // MGF1. Every other name uses PKCS#1 v1.5 padding.
            boolean oaep = name.equals("FlutterSecureStoragePluginKeyOAEP");
            Cipher cipher = Cipher.getInstance(oaep ? "RSA/ECB/OAEPPadding" : "RSA/ECB/PKCS1Padding", "AndroidKeyStoreBCWorkaround");
            if (oaep) {
                cipher.init(Cipher.DECRYPT_MODE, privateKey, new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT));
            } else {
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
            }
            byte[] plaintext = cipher.doFinal(ciphertext);
            try {
                // The length is read before the bytes are zeroed, so the answer survives the wipe.
                Boolean isAesKey = plaintext.length == 16;
                Arrays.fill(plaintext, 0, plaintext.length, (byte) 0);
                return isAesKey;
            } catch (Throwable error) {
                Arrays.fill(plaintext, 0, plaintext.length, (byte) 0);
                throw error;
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public RsaKeyUnwrapper(String aliasPrefix, AndroidStartupOriginKeys originKeys) {
        this.aliasPrefix = aliasPrefix;
        this.originKeys = originKeys;
    }
}
