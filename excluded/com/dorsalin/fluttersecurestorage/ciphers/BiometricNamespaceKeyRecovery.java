package com.dorsalin.fluttersecurestorage.ciphers;

import android.content.Context;

import com.dorsalin.fluttersecurestorage.FlutterSecureStorageConfig;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.HashMap;

/** Builds AES-GCM key ciphers for the "storage namespace" feature. */
public final class BiometricNamespaceKeyRecovery {
  /**
   * Returns the AES-GCM key cipher for a copy of the options in which the "storage namespace" is
   * switched: removed if the options use it, set otherwise.
   */
  public static KeyCipher keyCipherForNamespace(Context context, FlutterSecureStorageConfig options)
      throws IOException,
          InvalidAlgorithmParameterException,
          KeyStoreException,
          NoSuchAlgorithmException,
          NoSuchProviderException,
          UnrecoverableKeyException,
          CertificateException {
    // Only the AES-GCM algorithm is used here; the options never choose the key cipher algorithm.
    KeyCipherFunction keyCipher = KeyCipherAlgorithm.AES_GCM_NoPadding.keyCipher;
    HashMap<String, Object> existingOptions = options.o;
    String namespace = options.b();

    FlutterSecureStorageConfig finalConfig;
    // The branch flips namespace use, so the returned cipher is for the opposite namespace setting
    // from the one the options use.
    if (options.f()) {
      // Create config without the namespace
      HashMap<String, Object> tmpOptions = new HashMap<>(existingOptions);
      tmpOptions.remove("storageNamespace");
      finalConfig = new FlutterSecureStorageConfig(tmpOptions);
    } else {
      // Create config with the namespace
      HashMap<String, Object> tmpOptions = new HashMap<>(existingOptions);
      // The namespace is read before the branch, so the value put here is the one the original
      // options report.
      tmpOptions.put("storageNamespace", namespace);
      finalConfig = new FlutterSecureStorageConfig(tmpOptions);
    }
    return keyCipher.b(context, finalConfig);
  }

  /** Returns the AES-GCM key cipher for the provided options. */
  public static KeyCipher keyCipher(Context context, FlutterSecureStorageConfig options)
      throws IOException,
          InvalidAlgorithmParameterException,
          KeyStoreException,
          NoSuchAlgorithmException,
          NoSuchProviderException,
          UnrecoverableKeyException,
          CertificateException {
    // The options pass through unchanged, unlike keyCipherForNamespace.
    return KeyCipherAlgorithm.AES_GCM_NoPadding.keyCipher.b(context, options);
  }
}
