/*
 * Drives the device_key channel's prompt-based methods under Robolectric: biometric unlock,
 * relinking after an enrolment change, passcode unlock, clearing a lockout, and what happens to a
 * pending prompt when WalletActivity is destroyed. PromptReturnsCrypto, added through @Config,
 * wraps Robolectric's prompt so that a success hands back the CryptoObject the prompt was started
 * with. Most cases go through prompted: make the call, check that no reply has come yet, answer
 * the current prompt or activity result, idle, then read the reply. The controller is kept, not
 * just the activity, so that one test can pause, stop and destroy it.
 */
package com.dalrafen.fxwallet

import android.app.Activity
import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.util.Base64
import com.dalrafen.fxwallet.keystore.AndroidKeyStoreStandIn
import io.flutter.plugin.common.BinaryMessenger
import java.io.File
import java.security.KeyStore
import java.security.spec.MGF1ParameterSpec
import java.util.UUID
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Filter
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * Part of the host: Robolectric's prompt answers a successful authentication with no CryptoObject,
 * where a device hands back the one the prompt was shown with (the cipher it unlocked).
 */
@Implements(BiometricPrompt::class)
class PromptReturnsCrypto : ShadowBiometricPrompt() {
    @Filter(order = Filter.Order.AFTER)
    override fun authenticate(
        crypto: BiometricPrompt.CryptoObject,
        cancel: CancellationSignal,
        executor: Executor,
        callback: BiometricPrompt.AuthenticationCallback,
    ) {
        // The caller's callback is wrapped: errors and failures pass straight through, and only
        // success is rebuilt.
        super.authenticate(crypto, cancel, executor, object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(code: Int, message: CharSequence?) = callback.onAuthenticationError(code, message)
            override fun onAuthenticationFailed() = callback.onAuthenticationFailed()
            // A result is built through ReflectionHelpers from the two-argument constructor: the
            // crypto the prompt was started with, and the authentication type from Robolectric's
            // result.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) =
                callback.onAuthenticationSucceeded(
                    ReflectionHelpers.callConstructor(
                        BiometricPrompt.AuthenticationResult::class.java,
                        ClassParameter.from(BiometricPrompt.CryptoObject::class.java, crypto),
                        ClassParameter.from(Int::class.javaPrimitiveType, result.authenticationType),
                    ),
                )
        })
    }
}

/**
 * The same name as in DeviceKeyChannelTest, private to this file.
 */
private const val CHANNEL = "com.dalrafen.fxwallet/device_key"

/** Channel com.dalrafen.fxwallet/device_key through prompts (unlock, relink, passcode and lockout, cancelled after destroy). */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PromptReturnsCrypto::class])
class DeviceKeyPromptTest {
    private lateinit var controller: ActivityController<WalletActivity>
    /**
     * Read through the controller on every access.
     */
    private val wallet get() = controller.get()
    /**
     * Bytes 31 down to 0, so a delivered secret can be told apart from DeviceKeyChannelTest's.
     */
    private val secret = Base64.encodeToString(ByteArray(32) { (31 - it).toByte() }, Base64.URL_SAFE or Base64.NO_WRAP)
    private val keyguard get() = shadowOf(wallet.getSystemService(KeyguardManager::class.java))
    private val biometrics get() = Shadow.extract<ShadowBiometricManager>(wallet.getSystemService(BiometricManager::class.java))

    @Before
    fun device() {
        controller = AndroidStart.startWallet()
        keyguard.setIsDeviceSecure(true)
        biometrics.setCanAuthenticate(true)
    }

    /**
     * Unlike DeviceKeyChannelTest's call, this does not require a reply, because prompt calls are
     * still waiting after idling.
     */
    private fun call(method: String, arguments: Map<String, Any?>? = null) = AndroidStart.call(wallet, CHANNEL, method, arguments)
    private fun file(name: String) = File(wallet.filesDir, "device_key/$name")
    private fun aliases() =
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.aliases().toList().filter { it.startsWith("fxwallet_") }.sorted()
    /**
     * Only for a store that succeeds, whose value is the keyId string.
     */
    private fun store() = call("store", mapOf("secret" to secret)).value as String
    private fun state() = (call("presence").value as Map<*, *>)["state"]

    /** Calls, lets the prompt come up, answers it as the user would, and returns the reply. */
    private fun prompted(method: String, arguments: Map<String, Any?>, answer: () -> Unit): BinaryMessenger.Reply {
        val reply = call(method, arguments)
        // Even after the idle inside call, no reply: the prompt is up and has not been answered.
        assertFalse("$method waits for the prompt", reply.replied)
        // The answer runs while the prompt session is current, so ShadowBiometricPrompt acts on
        // it.
        answer()
        AndroidStart.idle()
        assertTrue("$method replied", reply.replied)
        return reply
    }
    /**
     * Answers the current session as a successful authentication.
     */
    private val succeed = { ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() }
    /**
     * Returns a lambda, so error(code) fits where an answer is expected, and error(code)() runs it
     * at once.
     */
    private fun error(code: Int) = { ShadowBiometricPrompt.authenticateCurrentSessionWithError(code, "error $code") }

    @Test
    fun unlockBiometricDeliversTheSecretWithPromptTimings() {
        store()
        // The prompt title comes from the call's argument, and only strong biometrics are allowed.
        val reply = prompted("unlockBiometric", mapOf("prompt" to "Unlock wallet")) {
            assertEquals("Unlock wallet", ShadowBiometricPrompt.getCurrentPrompt()!!.title)
            assertEquals(BiometricManager.Authenticators.BIOMETRIC_STRONG, ShadowBiometricPrompt.getCurrentPrompt()!!.allowedAuthenticators)
            succeed()
        }
        val value = reply.value as Map<*, *>
        // The delivered secret equals the stored one.
        assertEquals(secret, value["secret"])
        val timings = value["promptTimings"] as Map<*, *>
        // Compared as a list, so the order of the seven stages is checked as well.
        assertEquals(
            listOf("queue", "metadata_read", "key_prepare", "ciphertext_read", "ui_queue", "request", "delivery_check"),
            timings.keys.toList(),
        )
        // Each stage carries exactly a duration and an elapsed time.
        assertEquals(setOf("durationMs", "elapsedMs"), (timings["request"] as Map<*, *>).keys)
        // The channel is free again, and the cipher of the current slot opens the secret again.
        assertEquals(secret, (prompted("unlockBiometric", mapOf("prompt" to "Unlock"), succeed).value as Map<*, *>)["secret"])
    }

    @Test
    fun unlockBiometricMapsPromptErrorsAndDiagnosesTheKeyState() {
        // Nothing stored: the diagnosis answers notFound; a blank prompt is refused before it.
        assertEquals("notFound", call("unlockBiometric", mapOf("prompt" to "Unlock")).errorCode)
        val keyId = store()
        // A blank prompt is refused as failed before any prompt appears.
        assertEquals("failed", call("unlockBiometric", mapOf("prompt" to " ")).errorCode)

        // The user cancels: answered at once, with the prompt's stage.
        val cancelled = prompted("unlockBiometric", mapOf("prompt" to "Unlock"), error(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED))
        // The details carry the stage, the SDK level and the raw prompt error code.
        assertEquals(
            "cancelled" to mapOf("stage" to "biometric_prompt", "androidSdk" to 35, "authenticationError" to 10),
            cancelled.errorCode to cancelled.errorDetails,
        )
        // Lockout maps to lockout, hardware unavailable to unavailable, and a timeout to failed.
        assertEquals("lockout", prompted("unlockBiometric", mapOf("prompt" to "Unlock"), error(BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT)).errorCode)
        assertEquals("unavailable", prompted("unlockBiometric", mapOf("prompt" to "Unlock"), error(BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE)).errorCode)
        assertEquals("failed", prompted("unlockBiometric", mapOf("prompt" to "Unlock"), error(BiometricPrompt.BIOMETRIC_ERROR_TIMEOUT)).errorCode)

        // Metadata that moved while the prompt was up: the prepared cipher is not used.
        val meta = file("meta").readText()
        val moved = prompted("unlockBiometric", mapOf("prompt" to "Unlock")) {
            // A different random keyId in the metadata while the prompt is up: the success is
            // answered as cancelled.
            file("meta").writeText("{\"keyId\":\"${UUID.randomUUID()}\"}")
            succeed()
        }
        assertEquals("cancelled", moved.errorCode)
        // The original metadata is restored before the next case.
        file("meta").writeText(meta)

        // A secret of another length under the slot key is refused.
        val publicKey = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.getCertificate("fxwallet_bio").publicKey
        val wrapped = file("bio").readBytes()
        // Encrypts 31 zero bytes under that key with OAEP (SHA-256 digest, MGF1 with SHA-1), so
        // the slot key opens the file and only the length is wrong.
        file("bio").writeBytes(
            Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding").apply {
                init(Cipher.ENCRYPT_MODE, publicKey, OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT))
            }.doFinal(ByteArray(31)),
        )
        assertEquals("failed", prompted("unlockBiometric", mapOf("prompt" to "Unlock"), succeed).errorCode)
        // The original wrapped secret is restored.
        file("bio").writeBytes(wrapped)

        // An enrolment change during the prompt turns its error into the state that explains it;
        // afterwards the slot key does not open and the prompt is not shown.
        val changed = prompted("unlockBiometric", mapOf("prompt" to "Unlock")) {
            AndroidKeyStoreStandIn.biometricEnrollmentChanged()
            error(BiometricPrompt.BIOMETRIC_ERROR_HW_UNAVAILABLE)()
        }
        assertEquals("biometricChanged", changed.errorCode)
        // After the change, a new unlock is refused at once with no prompt, and presence agrees.
        assertEquals("biometricChanged", call("unlockBiometric", mapOf("prompt" to "Unlock")).errorCode)
        assertEquals(mapOf("state" to "biometricChanged", "keyId" to keyId), call("presence").value)
    }

    @Test
    fun relinkBiometricRebuildsTheOtherSlotAndSwitchesAfterThePrompt() {
        // Stores a secret and keeps its keyId for the metadata check after relinking.
        val keyId = store()
        val relink = mapOf("prompt" to "Relink", "secret" to secret)
        // While the slot key is still valid, relinking is refused.
        assertEquals("recoveryNotAllowed", call("relinkBiometric", relink).errorCode)
        AndroidKeyStoreStandIn.biometricEnrollmentChanged()
        // After the change, a call without a prompt argument answers failed.
        assertEquals("failed", call("relinkBiometric", mapOf("secret" to secret)).errorCode)

        // Declined: the new slot is removed and the metadata still names the old one.
        val meta = file("meta").readText()
        assertEquals("cancelled", prompted("relinkBiometric", relink, error(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED)).errorCode)
        assertEquals(listOf("fxwallet_bio", "fxwallet_recovery"), aliases())
        assertFalse(file("bio_candidate").exists())
        assertEquals(meta, file("meta").readText())
        assertEquals("biometricChanged", state())

        // On success: null reply, metadata names bio_candidate, and the old bio alias and file are
        // gone.
        assertNull(prompted("relinkBiometric", relink, succeed).value)
        assertEquals("{\"keyId\":\"$keyId\",\"bioSlot\":\"bio_candidate\"}", file("meta").readText())
        assertEquals(listOf("fxwallet_bio_candidate", "fxwallet_recovery"), aliases())
        assertEquals(listOf(false, true), listOf(file("bio").exists(), file("bio_candidate").exists()))
        assertEquals(mapOf("state" to "ready", "keyId" to keyId), call("presence").value)
        // The new slot delivers the same secret.
        assertEquals(secret, (prompted("unlockBiometric", mapOf("prompt" to "Unlock"), succeed).value as Map<*, *>)["secret"])

        // The next change rebuilds the first slot again.
        AndroidKeyStoreStandIn.biometricEnrollmentChanged()
        assertNull(prompted("relinkBiometric", relink, succeed).value)
        // The slot alternates: the second relink goes back to bio.
        assertEquals("bio", JSONObject(file("meta").readText()).getString("bioSlot"))
        assertEquals(listOf("fxwallet_bio", "fxwallet_recovery"), aliases())
        assertEquals("ready", state())
    }

    @Test
    fun devicePasscodeUnlocksOnlyAfterABiometricChangeAndClearsLockoutThroughTheActivityResult() {
        store()
        // Passcode unlock is refused while the biometric slot is valid.
        assertEquals("recoveryNotAllowed", call("unlockDevicePasscode", mapOf("prompt" to "Passcode")).errorCode)
        AndroidKeyStoreStandIn.biometricEnrollmentChanged()
        // Changed and then no biometric enrolled: biometricRemoved.
        biometrics.setAuthenticatorType(11)
        assertEquals("biometricRemoved", state())
        // No prompt argument: failed.
        assertEquals("failed", call("unlockDevicePasscode").errorCode)
        val unlocked = prompted("unlockDevicePasscode", mapOf("prompt" to "Passcode")) {
            // The passcode prompt allows device credentials only.
            assertEquals(BiometricManager.Authenticators.DEVICE_CREDENTIAL, ShadowBiometricPrompt.getCurrentPrompt()!!.allowedAuthenticators)
            succeed()
        }
        // The reply is the secret string itself, not a map as with unlockBiometric.
        assertEquals(secret, unlocked.value)
        biometrics.setAuthenticatorType(0)
        // Back to type 0, the state is biometricChanged again, and passcode unlock is still
        // allowed.
        assertEquals("biometricChanged", state())
        val declined = prompted("unlockDevicePasscode", mapOf("prompt" to "Passcode"), error(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED))
        // A cancelled passcode prompt has no error details, unlike the biometric cancel above.
        assertEquals("cancelled" to null, declined.errorCode to declined.errorDetails)

        // clearBiometricLockout: the keyguard's confirm-credential screen, answered by its result.
        assertEquals("failed", call("clearBiometricLockout").errorCode)
        keyguard.setIsDeviceSecure(false)
        assertEquals("passcodeNotSet", call("clearBiometricLockout", mapOf("prompt" to "Passcode")).errorCode)
        keyguard.setIsDeviceSecure(true)
        // OK replies with no error code; cancelled replies cancelled.
        for ((result, code) in listOf(Activity.RESULT_OK to null, Activity.RESULT_CANCELED to "cancelled")) {
            val reply = prompted("clearBiometricLockout", mapOf("prompt" to "Passcode")) {
                // The channel starts the confirm-credential screen for a result instead of a
                // biometric prompt.
                val started = shadowOf(wallet).nextStartedActivityForResult
                assertEquals(KeyguardManager.ACTION_CONFIRM_DEVICE_CREDENTIAL, started.intent.action)
                // The result is delivered to WalletActivity as if the screen had returned.
                shadowOf(wallet).receiveResult(started.intent, result, null)
            }
            assertEquals(code, reply.errorCode)
        }
    }

    @Test
    fun destroyingTheActivityCancelsThePendingPromptAndLaterCalls() {
        store()
        val messenger = AndroidStart.messenger(wallet)
        // The unlock prompt stays open, holding the channel.
        val pending = call("unlockBiometric", mapOf("prompt" to "Unlock"))
        // While the prompt is pending, other calls are refused with busy.
        assertEquals("busy", call("presence").errorCode)
        controller.pause().stop().destroy()
        // Destroying the activity cancels the pending call without any idling.
        assertEquals("cancelled", pending.errorCode)
        val timings = (pending.errorDetails as Map<*, *>)["promptTimings"] as Map<*, *>
        // The details hold the stages reached before the cancel, at least queue, ui_queue and
        // request.
        assertTrue(timings.keys.containsAll(listOf("queue", "ui_queue", "request")))
        AndroidStart.idle()
        // The prompt is gone, and idling does not change the reply.
        assertNull(ShadowBiometricPrompt.getCurrentPrompt())
        assertEquals(null to "cancelled", pending.value to pending.errorCode)
        // The handler stays registered with the engine's messenger; the disposed channel refuses.
        val later = messenger.call(CHANNEL, "capability", null)
        AndroidStart.idle()
        // The call after destroy is answered cancelled, with no value.
        assertEquals("cancelled" to null, later.errorCode to later.value)
    }
}
