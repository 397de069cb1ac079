/*
 * Creates and checks per-store HMAC-SHA256 signing keys in the Android Keystore, one alias per
 * store id as built by originAlias. hasOriginKey is true only when the alias holds a key entry.
 * createOriginKey refuses an alias that already exists, generates a 256-bit key that needs no user
 * authentication, and then checks that the key is present.
 */
package com.dalrafen.fxwallet

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator

internal class AndroidStartupOriginKeys : StartupOriginKeys {
    @JvmField val keyStore =
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    override fun hasOriginKey(storeId: String): Boolean =
        keyStore.containsAlias(originAlias(storeId)) &&
            keyStore.isKeyEntry(originAlias(storeId))

    override fun createOriginKey(storeId: String) {
        check(!keyStore.containsAlias(originAlias(storeId)))
        val generator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_HMAC_SHA256,
            "AndroidKeyStore",
        )
        generator.init(
            KeyGenParameterSpec.Builder(
                originAlias(storeId),
                KeyProperties.PURPOSE_SIGN,
            )
                .setKeySize(256)
                .setUserAuthenticationRequired(false)
                .build(),
        )
        generator.generateKey()
        check(hasOriginKey(storeId))
    }

    companion object {
        fun originAlias(storeId: String): String =
            "fx-storage-origin.v1.$storeId"
    }
}
