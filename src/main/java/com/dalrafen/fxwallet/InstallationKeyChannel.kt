/*
 * Gives Flutter create, sign and read calls for a per-keyId P-256 signing key kept in the Android
 * Keystore. Every call first checks keyId and builds the alias from it. create generates the key
 * pair only when the alias is absent and returns the public key. sign returns an ECDSA signature
 * over the SHA-256 of the message, and read returns the public key or null. Public keys are
 * returned as 65-byte uncompressed points from readPublicKey, and any exception becomes the single
 * installation_key_unavailable error.
 */
package com.dalrafen.fxwallet

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec

class InstallationKeyChannel : MethodChannel.MethodCallHandler {
    override fun onMethodCall(
        call: MethodCall,
        result: MethodChannel.Result,
    ) {
        try {
            val keyId = call.argument<String>("keyId") ?: throw IllegalArgumentException()
            // keyId must be 1 to 128 letters, digits, underscores or hyphens; a missing or bad id
            // ends in the shared error.
            require(Regex("^[a-zA-Z0-9_-]{1,128}$").matches(keyId))
            val alias = "fx-installation-proof.v1.$keyId"
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            when (call.method) {
                "create" -> {
                    // Repeated create calls reuse the existing key, so the same public key comes
                    // back.
                    if (!keyStore.containsAlias(alias)) {
                        KeyPairGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_EC,
                            "AndroidKeyStore",
                        ).apply {
                            initialize(
                                KeyGenParameterSpec.Builder(
                                    alias,
                                    KeyProperties.PURPOSE_SIGN,
                                )
                                    .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                                    .setDigests(KeyProperties.DIGEST_SHA256)
                                    .build(),
                            )
                        }.generateKeyPair()
                    }
                    result.success(readPublicKey(alias, keyStore)
                        ?: throw IllegalStateException())
                }
                "sign" -> {
                    val message =
                        call.argument<ByteArray>("message") ?: throw IllegalArgumentException()
                    // Empty messages and messages over 8192 bytes are refused.
                    require(message.size in 1..8_192)
                    val key =
                        keyStore.getKey(alias, null) as? PrivateKey
                            ?: throw IllegalStateException()
                    result.success(
                        Signature.getInstance("SHA256withECDSA").apply {
                            initSign(key)
                            update(message)
                        }.sign(),
                    )
                }
                "read" -> result.success(readPublicKey(alias, keyStore))
                else -> result.notImplemented()
            }
        } catch (cause: Exception) {
            result.error("installation_key_unavailable", "Installation signing key is unavailable", null)
        }
    }

    companion object {
        /**
         * Returns null when the alias is absent, and throws when the alias has no certificate or
         * its key is not EC.
         */
        fun readPublicKey(
            alias: String,
            keyStore: KeyStore,
        ): ByteArray? {
            if (!keyStore.containsAlias(alias)) return null
            val key =
                keyStore.getCertificate(alias)?.publicKey as? ECPublicKey
                    ?: throw IllegalStateException()
            // Uncompressed point: 0x04 followed by 32-byte X and 32-byte Y.
            val encoded = ByteArray(65).apply { this[0] = 0x04 }
            listOf(key.w.affineX, key.w.affineY).forEachIndexed { index, value ->
                val bytes = value.toByteArray()
                // BigInteger.toByteArray adds a leading zero byte when the top bit is set, giving
                // 33 bytes; that sign byte is skipped.
                val skip = if (bytes.size == 33 && bytes[0].toInt() == 0) 1 else 0
                val length = bytes.size - skip
                require(length <= 32)
                // Each coordinate is right-aligned in its 32-byte slot, with X ending at index 32
                // and Y at index 64. A 31-byte X is therefore copied to indices 2..32, and index 1
                // stays zero.
                bytes.copyInto(encoded, 33 + index * 32 - length, skip)
            }
            return encoded
        }
    }
}
