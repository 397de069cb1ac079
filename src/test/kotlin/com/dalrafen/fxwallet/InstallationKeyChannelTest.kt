/*
 * Drives the installation_key method channel of a started WalletActivity and checks its answers.
 * One test creates a key and checks that create is idempotent and that read returns the same
 * 65-byte uncompressed P-256 point. It then verifies the channel's signature with the JDK against
 * a public key rebuilt from that point. The other test checks the limits on key ids and message
 * sizes, missing arguments and missing keys, and that an unknown method reports not-implemented.
 */
package com.dalrafen.fxwallet

import java.math.BigInteger
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Channel com.dalrafen.fxwallet/installation_key. */
@RunWith(RobolectricTestRunner::class)
class InstallationKeyChannelTest {
    /**
     * Reassigned by start before every test, so each test calls a newly started activity.
     */
    private lateinit var wallet: WalletActivity

    @Before
    fun start() {
        wallet = AndroidStart.startWallet().get()
    }

    /**
     * Sends one call on the installation_key channel and returns the helper's result, whose value,
     * errorCode and notImplemented the tests inspect.
     */
    private fun call(method: String, arguments: Map<String, Any>?) =
        AndroidStart.call(wallet, "com.dalrafen.fxwallet/installation_key", method, arguments)

    /** The JDK's P-256 public key at the 65-byte uncompressed point. */
    private fun publicKey(point: ByteArray) = KeyFactory.getInstance("EC").generatePublic(
        ECPublicKeySpec(
            ECPoint(BigInteger(1, point.copyOfRange(1, 33)), BigInteger(1, point.copyOfRange(33, 65))),
            AlgorithmParameters.getInstance("EC").apply { init(ECGenParameterSpec("secp256r1")) }
                .getParameterSpec(ECParameterSpec::class.java),
        ),
    )

    @Test
    fun createdKeySignsMessagesThatVerifyWithItsPoint() {
        // The same key id goes to read, create and sign below, so all of them address one key.
        val id = mapOf("keyId" to "install-1")
        // Reading an id that has not been created answers null, not an error.
        assertNull(call("read", id).value)
        val point = call("create", id).value as ByteArray
        // 65 bytes is the 0x04 prefix plus a 32-byte X and a 32-byte Y, the layout publicKey
        // splits at offsets 1, 33 and 65.
        assertEquals(65, point.size)
        assertEquals(0x04.toByte(), point[0])
        // A second create returns the existing point instead of replacing the key.
        assertArrayEquals(point, call("create", id).value as ByteArray)
        assertArrayEquals(point, call("read", id).value as ByteArray)

        val message = "challenge".toByteArray()
        // id + pair builds a new map that holds both keyId and message.
        val signature = call("sign", id + ("message" to message)).value as ByteArray
        // SHA256withECDSA in the JDK expects a DER-encoded ECDSA signature over the SHA-256 digest
        // of the message, so the channel's output must have that form to verify.
        assertTrue(Signature.getInstance("SHA256withECDSA").run {
            initVerify(publicKey(point))
            update(message)
            verify(signature)
        })
    }

    @Test
    fun badKeyIdsMessagesAndMissingKeysAreUnavailable() {
        // A 128-character id is accepted, while the 129-character id below is refused, so 128 is
        // the longest id that works.
        val id = mapOf("keyId" to "k".repeat(128))
        call("create", id)
        // 8192 bytes still signs, while the empty message and the 8193-byte message below are
        // refused.
        assertTrue(call("sign", id + ("message" to ByteArray(8_192))).value is ByteArray)
        // Every case must fail with the same code: null arguments, an id that is too long, an id
        // with a slash, an empty id, a missing message, messages of 0 and 8193 bytes, and an id
        // that has no created key.
        for ((method, arguments) in listOf(
            "read" to null,
            "read" to mapOf("keyId" to "k".repeat(129)),
            "create" to mapOf("keyId" to "a/b"),
            "read" to mapOf("keyId" to ""),
            "sign" to id,
            "sign" to id + ("message" to ByteArray(0)),
            "sign" to id + ("message" to ByteArray(8_193)),
            "sign" to mapOf("keyId" to "other", "message" to ByteArray(1)),
        )) {
            // The method and arguments label the assertion, so a failure shows which case broke.
            assertEquals("$method $arguments", "installation_key_unavailable", call(method, arguments).errorCode)
        }
        // An unknown method such as delete reports not-implemented rather than an error code.
        assertTrue(call("delete", id).notImplemented)
    }
}
