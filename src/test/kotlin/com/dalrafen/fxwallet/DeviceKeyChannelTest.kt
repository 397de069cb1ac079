/*
 * Exercises the device_key method channel under Robolectric without showing any prompt. Each test
 * gets a fresh device and WalletActivity from AndroidStart.startWallet, with a secure keyguard and
 * biometrics that can authenticate. Channel methods are driven through AndroidStart.call, which
 * idles the background executors and the main looper, so a reply is settled before it is read.
 * Assertions check the replies (values, error codes, error details) and the side effects: keystore
 * aliases that start with fxwallet_ and files under filesDir/device_key. The keyguard and
 * biometric shadows are changed mid-test to reach each branch, and @Before rebuilds everything for
 * the next test.
 */
package com.dalrafen.fxwallet

import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import android.util.Base64
import com.dalrafen.fxwallet.keystore.AndroidKeyStoreStandIn
import java.io.File
import java.security.KeyStore
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager

/**
 * DeviceKeyPromptTest declares the same name; each file keeps its own private copy.
 */
private const val CHANNEL = "com.dalrafen.fxwallet/device_key"

/**
 * Channel com.dalrafen.fxwallet/device_key without prompts (capability, key store and presence,
 * escrow, factor, recovery hints, structure match, biometric change, busy, unavailable).
 */
@RunWith(RobolectricTestRunner::class)
class DeviceKeyChannelTest {
    private lateinit var wallet: WalletActivity
    /**
     * Byte i is i*7 truncated to a byte, so byte 31 is 217, stored as -39. The 32 bytes are
     * encoded URL-safe with no padding or line breaks, the form that store accepts.
     */
    private val secret = Base64.encodeToString(ByteArray(32) { (it * 7).toByte() }, Base64.URL_SAFE or Base64.NO_WRAP)
    /**
     * A getter, so every read goes to the current activity's KeyguardManager shadow, which the
     * tests use to switch isDeviceSecure.
     */
    private val keyguard get() = shadowOf(wallet.getSystemService(KeyguardManager::class.java))
    /**
     * Controls what the activity's BiometricManager answers: canAuthenticate and the authenticator
     * type that the existing comment below maps to statuses.
     */
    private val biometrics get() = Shadow.extract<ShadowBiometricManager>(wallet.getSystemService(BiometricManager::class.java))

    @Before
    fun device() {
        wallet = AndroidStart.startWallet().get()
        keyguard.setIsDeviceSecure(true)
        biometrics.setCanAuthenticate(true)
    }

    /**
     * AndroidStart.call has already idled the executors and the main looper, so an unanswered call
     * at this point fails at once and the message names the method.
     */
    private fun call(method: String, arguments: Map<String, Any?>? = null) =
        AndroidStart.call(wallet, CHANNEL, method, arguments).also { assertTrue("$method replied", it.replied) }

    /**
     * Path of a file that the channel keeps under filesDir/device_key, such as bio, recovery,
     * meta, factor and their .tmp files.
     */
    private fun file(name: String) = File(wallet.filesDir, "device_key/$name")
    /**
     * Keeps only the fxwallet_ aliases and sorts them, so the comparisons do not depend on the
     * keystore's enumeration order or on other entries.
     */
    private fun aliases() =
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }.aliases().toList().filter { it.startsWith("fxwallet_") }.sorted()
    /**
     * Only for a presence call that succeeds: an error reply has a null value, and the cast would
     * throw.
     */
    private fun state() = (call("presence").value as Map<*, *>)["state"]

    @Test
    fun capabilityReportsTheSlotStatusAndStorageDomainIsFixed() {
        // With the baseline from device(), all four capability entries report a ready device.
        assertEquals(
            mapOf("available" to true, "passcodeSet" to true, "strongBiometric" to true, "biometricSlotStatus" to "ready"),
            call("capability").value,
        )
        // storageDomain does not depend on device state here: environment test and
        // simulatorCompatibility false.
        assertEquals(mapOf("environment" to "test", "simulatorCompatibility" to false), call("storageDomain").value)
        // Robolectric's manager answers its authenticator type as the status: 11 none enrolled, 1 hardware
        // unavailable, 99 anything else; not connected with type 0 is 12, no hardware.
        for ((type, status) in listOf(11 to "notEnrolled", 1 to "unavailable", 99 to "unknown")) {
            biometrics.setAuthenticatorType(type)
            // canAuthenticate stays true through the loop, so only the slot status is compared.
            assertEquals(status, (call("capability").value as Map<*, *>)["biometricSlotStatus"])
        }
        biometrics.setAuthenticatorType(0)
        biometrics.setCanAuthenticate(false)
        // Type 0 together with canAuthenticate false is the no-hardware case from the comment
        // above, and strongBiometric turns false as well.
        assertEquals(false, (call("capability").value as Map<*, *>)["strongBiometric"])
        assertEquals("noBiometricHardware", (call("capability").value as Map<*, *>)["biometricSlotStatus"])
        // The biometric shadow still reports no hardware, yet the slot status reads
        // passcodeNotSet, so the missing passcode takes precedence.
        keyguard.setIsDeviceSecure(false)
        assertEquals(
            mapOf("available" to true, "passcodeSet" to false, "strongBiometric" to false, "biometricSlotStatus" to "passcodeNotSet"),
            call("capability").value,
        )
    }

    @Test
    fun storeWrapsTheSecretUnderBothKeysAndDeleteRemovesEverything() {
        // On a fresh device presence answers absent and has no keyId entry.
        assertEquals(mapOf("state" to "absent"), call("presence").value)
        // store returns the new keyId as a string. UUID.fromString on the next line throws if that
        // string is not a UUID.
        val keyId = call("store", mapOf("secret" to secret)).value as String
        UUID.fromString(keyId)
        // One keystore key for each wrap of the secret.
        assertEquals(listOf("fxwallet_bio", "fxwallet_recovery"), aliases())
        // The two wrapped files have the same fixed length.
        assertEquals(256, file("bio").length())
        assertEquals(256, file("recovery").length())
        // meta holds exactly the keyId as JSON, with no bioSlot entry while the default slot is in
        // use.
        assertEquals("{\"keyId\":\"$keyId\"}", file("meta").readText())
        assertEquals(mapOf("state" to "ready", "keyId" to keyId), call("presence").value)
        // With keys already present, a second store is refused rather than overwriting them.
        assertEquals("alreadyExists", call("store", mapOf("secret" to secret)).errorCode)

        // With _timing set, the reply is wrapped: _deviceKeyTiming is 1, the plain answer sits
        // under value, and timings lists the steps.
        val timed = call("presence", mapOf("_timing" to true)).value as Map<*, *>
        assertEquals(1, timed["_deviceKeyTiming"])
        assertEquals(mapOf("state" to "ready", "keyId" to keyId), timed["value"])
        val last = (timed["timings"] as List<*>).last() as Map<*, *>
        // Checks the name and the status of the final timing entry in one assertion: the overall
        // presence step.
        assertEquals("presence_total" to "succeeded", last["step"] to last["status"])

        // delete answers null and removes both keys and all three files.
        assertNull(call("delete").value)
        assertEquals(emptyList<String>(), aliases())
        // The directory may stay; only bio, recovery and meta must be gone.
        assertFalse(File(wallet.filesDir, "device_key").list()!!.any { it in listOf("bio", "recovery", "meta") })
        assertEquals(mapOf("state" to "absent"), call("presence").value)

        // Store works again after delete; with _timing the keyId arrives under value.
        val stored = call("store", mapOf("secret" to secret, "_timing" to true)).value as Map<*, *>
        UUID.fromString(stored["value"] as String)
        // Each timing entry is reduced to a pair of step and status.
        val steps = (stored["timings"] as List<*>).map { (it as Map<*, *>)["step"] to it["status"] }
        // The stand-in has no StrongBox: each key falls back to the TEE; metadata is written last.
        assertEquals(
            listOf(
                "a_generate_strongbox" to "failed", "a_generate_tee" to "succeeded", "b_generate_strongbox" to "failed",
                "b_generate_tee" to "succeeded", "a_wrap" to "succeeded", "a_write" to "succeeded",
                "b_wrap" to "succeeded", "b_write" to "succeeded", "metadata_write" to "succeeded", "store_total" to "succeeded",
            ),
            steps.filterNot { (step, _) -> step.toString().endsWith("_alias_exists") || step.toString().endsWith("_verify_hardware") },
        )
    }

    @Test
    fun storeRefusesBadInputAndUnreadyDevicesAndCleansUpAFailedWrite() {
        // A missing secret argument answers failed.
        assertEquals("failed", call("store").errorCode)
        // 31 bytes, one short of the secret above, is also refused as failed.
        val short = Base64.encodeToString(ByteArray(31), Base64.URL_SAFE or Base64.NO_WRAP)
        assertEquals("failed", call("store", mapOf("secret" to short)).errorCode)
        // Readiness is checked before any key is made: after all four refusals the alias list is
        // still empty.
        biometrics.setAuthenticatorType(11)
        assertEquals("notEnrolled", call("store", mapOf("secret" to secret)).errorCode)
        // For store, type 99 maps to unavailable, where capability reported the same type as
        // unknown.
        biometrics.setAuthenticatorType(99)
        assertEquals("unavailable", call("store", mapOf("secret" to secret)).errorCode)
        // Type 0 restored so that only the keyguard decides the next refusal.
        biometrics.setAuthenticatorType(0)
        keyguard.setIsDeviceSecure(false)
        assertEquals("passcodeNotSet", call("store", mapOf("secret" to secret)).errorCode)
        keyguard.setIsDeviceSecure(true)
        assertEquals(emptyList<String>(), aliases())

        // A file where the key directory belongs: both keys are made, the first write fails, and
        // everything is removed again; the error carries the steps up to the failure.
        val dir = File(wallet.filesDir, "device_key")
        // An empty plain file placed at the directory's path.
        dir.writeText("")
        val failed = call("store", mapOf("secret" to secret, "_timing" to true))
        assertEquals("failed", failed.errorCode)
        // The error details carry the timings because _timing was passed.
        val steps = ((failed.errorDetails as Map<*, *>)["timings"] as List<*>).map { (it as Map<*, *>)["step"] to it["status"] }
        // Only the last two steps are fixed; the key generation and a_wrap steps before the
        // failure are not compared.
        assertEquals(listOf("a_write" to "failed", "store_total" to "failed"), steps.takeLast(2))
        // The keys that were generated before the failed write are deleted again.
        assertEquals(emptyList<String>(), aliases())
        // Once the file is removed, the same store succeeds and returns a String keyId.
        dir.delete()
        assertEquals(String::class.java, call("store", mapOf("secret" to secret)).value!!::class.java)
    }

    @Test
    fun presenceReadsEachStateFromKeysMetadataAndPolicy() {
        // The original metadata is kept so the checks below can restore it.
        val keyId = call("store", mapOf("secret" to secret)).value as String
        val meta = file("meta").readText()
        // An insecure keyguard makes presence an error reply, not a state in the map.
        keyguard.setIsDeviceSecure(false)
        assertEquals("passcodeNotSet", call("presence").errorCode)
        keyguard.setIsDeviceSecure(true)
        // NONE_ENROLLED while the slot key still opens: notEnrolled, with the policy stage.
        biometrics.setAuthenticatorType(11)
        // The details name the stage, the SDK level and the raw biometric status.
        assertEquals(
            "notEnrolled" to mapOf("stage" to "biometric_policy", "androidSdk" to 35, "biometricStatus" to 11),
            call("presence").let { it.errorCode to it.errorDetails },
        )
        // Type 1 maps to an unavailable error.
        biometrics.setAuthenticatorType(1)
        assertEquals("unavailable", call("presence").errorCode)
        // Type 0 again, so the metadata checks below run under a ready policy.
        biometrics.setAuthenticatorType(0)

        // Metadata: an unknown slot or a blank keyId is corrupt; a slot whose key or file is
        // missing leaves recovery only.
        file("meta").writeText("{\"keyId\":\"$keyId\",\"bioSlot\":\"other\"}")
        // An unknown bioSlot value is treated as corrupt and answers failed.
        assertEquals("failed", call("presence").errorCode)
        file("meta").writeText("{\"keyId\":\" \"}")
        // A keyId of only whitespace counts as blank.
        assertEquals("failed", call("presence").errorCode)
        // bio_candidate names a slot with neither a key nor a file, so only recovery remains.
        file("meta").writeText("{\"keyId\":\"$keyId\",\"bioSlot\":\"bio_candidate\"}")
        assertEquals("recoveryOnly", state())
        // Restoring the original metadata makes the state ready again.
        file("meta").writeText(meta)
        assertEquals("ready", state())

        // Once the slot key is invalidated, presence reports biometricChanged and still returns
        // the keyId.
        AndroidKeyStoreStandIn.biometricEnrollmentChanged()
        assertEquals(mapOf("state" to "biometricChanged", "keyId" to keyId), call("presence").value)
        // The same invalidated key with no biometric enrolled reads as biometricRemoved instead.
        biometrics.setAuthenticatorType(11)
        assertEquals(mapOf("state" to "biometricRemoved", "keyId" to keyId), call("presence").value)
        biometrics.setAuthenticatorType(0)

        // Without the recovery file the state is incomplete while metadata names a key, failed
        // without metadata; store refuses either way.
        file("recovery").delete()
        // The bio key and file remain, so the metadata's keyId is still reported.
        assertEquals(mapOf("state" to "incomplete", "keyId" to keyId), call("presence").value)
        file("meta").delete()
        assertEquals("failed", call("presence").errorCode)
        // Even with presence failing, the remaining key material makes store refuse with
        // alreadyExists.
        assertEquals("alreadyExists", call("store", mapOf("secret" to secret)).errorCode)
    }

    @Test
    fun escrowIsKeptAsText() {
        // Nothing written yet: readEscrow answers null, not an error.
        assertNull(call("readEscrow").value)
        // writeEscrow without a ciphertext argument answers failed.
        assertEquals("failed", call("writeEscrow").errorCode)
        // The string, including its dot and non-ASCII letter, is stored and read back unchanged.
        assertNull(call("writeEscrow", mapOf("ciphertext" to "c2VhbGVk.ä")).value)
        assertEquals("c2VhbGVk.ä", call("readEscrow").value)
        assertNull(call("deleteEscrow").value)
        assertNull(call("readEscrow").value)
        // Deleting when nothing is stored still answers null.
        assertNull(call("deleteEscrow").value)
    }

    @Test
    fun deviceFactorIsSealedUnderTheAesKeyAndRemovedWhole() {
        // Before storeFactor, factorAbsent is true, factorPresence is null and unwrapFactor
        // answers notFound.
        assertEquals(true, call("factorAbsent").value)
        assertNull(call("factorPresence").value)
        assertEquals("notFound", call("unwrapFactor").errorCode)

        // storeFactor takes no argument: the channel makes the factor itself and returns its id,
        // which must parse as a UUID.
        val id = call("storeFactor").value as String
        UUID.fromString(id)
        assertEquals("alreadyExists", call("storeFactor").errorCode)
        // Only the AES key alias exists; no bio or recovery keys are made for the factor.
        assertEquals(listOf("fxwallet_aes"), aliases())
        // The sealed factor file has a fixed size; the check below truncates it by one byte.
        assertEquals(60, file("factor").length())
        assertEquals(id, call("factorPresence").value)
        assertEquals(false, call("factorAbsent").value)
        val factor = call("unwrapFactor").value as String
        // The unwrapped factor decodes to 32 bytes, and a second unwrap returns the same string.
        assertEquals(32, Base64.decode(factor, Base64.URL_SAFE or Base64.NO_WRAP).size)
        assertEquals(factor, call("unwrapFactor").value)

        // A sealed factor of the wrong size is not presented and does not unwrap.
        val sealed = file("factor").readBytes()
        // 59 bytes, one short of the stored size.
        file("factor").writeBytes(sealed.copyOf(59))
        assertNull(call("factorPresence").value)
        assertEquals("failed", call("unwrapFactor").errorCode)
        // The original bytes are restored before the delete checks.
        file("factor").writeBytes(sealed)

        // A leftover factor.tmp is removed along with the factor, since factorAbsent answers true
        // afterwards.
        file("factor.tmp").writeText("")
        assertNull(call("deleteFactor").value)
        assertEquals(true, call("factorAbsent").value)
        // deleteFactor also removes the AES key.
        assertEquals(emptyList<String>(), aliases())
        // A leftover temp file alone still counts as a factor being present.
        file("factor_meta.tmp").writeText("")
        assertEquals(false, call("factorAbsent").value)
    }

    @Test
    fun recoveryHintsFollowInstallationCommitAndRestore() {
        // The installation marker lives in no_backup, the committed hint in files, and a pending
        // restored hint in no_backup.
        val data = File(wallet.applicationInfo.dataDir)
        val installed = File(data, "no_backup/kv09_installed.v1")
        val committed = File(data, "files/kv09_recovery_hint.json")
        val pending = File(data, "no_backup/kv09_restored_hint_pending.v1")
        fun hint() = call("readRecoveryHint").value
        // Traced below: hadWallet is true when the committed hint or the pending file exists, and
        // localInstallation is true only when the marker exists and no pending file does.
        assertEquals(mapOf("hadWallet" to false, "localInstallation" to false), hint())
        // Writes the installation marker.
        assertNull(call("markInstallation").value)
        assertTrue(installed.isFile)
        assertEquals(mapOf("hadWallet" to false, "localInstallation" to true), hint())
        // An empty pending file is enough: hadWallet turns true and localInstallation turns false,
        // although the marker exists.
        pending.writeText("")
        assertEquals(mapOf("hadWallet" to true, "localInstallation" to false), hint())
        // Committing deletes the pending file and writes the version 1 hint.
        assertNull(call("markWalletCommitted").value)
        assertFalse(pending.exists())
        assertEquals("{\"version\":1}", committed.readText())
        assertEquals(mapOf("hadWallet" to true, "localInstallation" to true), hint())
        pending.writeText("")
        // clearRecoveryHint removes all three files, including a pending one.
        assertNull(call("clearRecoveryHint").value)
        assertEquals(listOf(false, false, false), listOf(installed, committed, pending).map { it.exists() })
        assertEquals(mapOf("hadWallet" to false, "localInstallation" to false), hint())
        // A recovery hint restored from backup, without this installation's marker, is no local one.
        committed.writeText("{\"version\":1}")
        assertEquals(mapOf("hadWallet" to true, "localInstallation" to false), hint())
        // Without settled startup storage the hint files are not touched.
        StartupStorageBootstrap.cachedInspection = null
        assertEquals("failed", call("markInstallation").errorCode)
        assertFalse(installed.exists())
    }

    @Test
    fun matchesBiometricStructureComparesKeyIdAndOptionallyTheKeys() {
        // The helper sends both arguments on every call; allowIncomplete defaults to false.
        fun matches(keyId: String?, allowIncomplete: Boolean = false) =
            call("matchesBiometricStructure", mapOf("expectedKeyId" to keyId, "allowIncomplete" to allowIncomplete))
        // A blank expected keyId is an error, not a false answer.
        assertEquals("failed", matches(" ").errorCode)
        // With nothing stored, any keyId answers false.
        assertEquals(false, matches("k").value)
        val keyId = call("store", mapOf("secret" to secret)).value as String
        assertEquals(true, matches(keyId).value)
        assertEquals(false, matches("k").value)
        // Without the bio file a strict match is false; allowIncomplete accepts the keyId with the
        // rest of the structure.
        file("bio").delete()
        assertEquals(false, matches(keyId).value)
        assertEquals(true, matches(keyId, allowIncomplete = true).value)
        keyguard.setIsDeviceSecure(false)
        // An insecure keyguard turns the match into a passcodeNotSet error.
        assertEquals("passcodeNotSet", matches(keyId).errorCode)
    }

    @Test
    fun observeBiometricChangeReportsAnInvalidatedSlot() {
        // The observer answers null both before and after a valid store.
        assertNull(call("observeBiometricChange").value)
        val keyId = call("store", mapOf("secret" to secret)).value as String
        assertNull(call("observeBiometricChange").value)
        AndroidKeyStoreStandIn.biometricEnrollmentChanged()
        assertEquals(mapOf("keyId" to keyId, "state" to "biometricChanged"), call("observeBiometricChange").value)
        biometrics.setAuthenticatorType(11)
        assertEquals(mapOf("keyId" to keyId, "state" to "biometricRemoved"), call("observeBiometricChange").value)
        // With type 1 the observer answers null even though the slot key stays invalidated.
        biometrics.setAuthenticatorType(1)
        assertNull(call("observeBiometricChange").value)
    }

    @Test
    fun oneCallAtATimeAndUnknownMethodsAreUnavailable() {
        // Calls go straight to the messenger, so nothing is idled between them.
        val messenger = AndroidStart.messenger(wallet)
        val first = messenger.call(CHANNEL, "capability", null)
        // Sent while capability is still queued: presence is refused with busy straight away.
        val second = messenger.call(CHANNEL, "presence", null)
        // The observer does not take the channel and is answered alongside.
        val observer = messenger.call(CHANNEL, "observeBiometricChange", null)
        assertEquals("busy", second.errorCode)
        // Idling runs the queued capability and the observer.
        AndroidStart.idle()
        assertEquals(true, (first.value as Map<*, *>)["available"])
        assertTrue(observer.replied)
        assertNull(observer.value)
        // An unknown method answers the unavailable error code.
        assertEquals("unavailable", call("unlockEverything").errorCode)
        // After the busy refusal and the unknown method, the channel takes calls again and the
        // state is unchanged.
        assertEquals(mapOf("state" to "absent"), call("presence").value)
    }
}
