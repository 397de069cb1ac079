/*
 * Serves a Flutter method channel that manages hardware-backed keys: an AES-GCM key that seals a
 * random 32-byte device factor, and RSA-OAEP key pairs for a biometric slot ("bio" or
 * "bio_candidate") and a recovery alias. The wrapped-key files and a JSON meta file holding keyId
 * and bioSlot live under filesDir/device_key. onMethodCall admits one call at a time: it bumps
 * generation, stores pendingResult and hands the call to a single-thread executor, while prompts
 * run on the main thread and successful ones send decryption back to that executor. The completion
 * paths check disposed and compare a captured generation with the current one, so results of a
 * superseded or cancelled call are dropped. cancel() is terminal: it disposes the channel, bumps
 * generation, aborts prompts and answers any pending result with "cancelled".
 */
package com.dalrafen.fxwallet

import android.app.KeyguardManager
import android.content.Context
import android.hardware.biometrics.BiometricPrompt as NativeBiometricPrompt
import android.os.Build
import android.os.CancellationSignal
import android.os.SystemClock
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import android.util.Base64
import androidx.activity.result.contract.ActivityResultContracts
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File
import java.io.FileOutputStream
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.SecureRandom
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.Arrays
import java.util.UUID
import java.util.concurrent.Executors
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import org.json.JSONObject
import unnamed.CallbackDispatcher2

/**
 * Method channel for hardware-backed device keys: an AES-GCM device factor and
 * RSA-OAEP keys that are unlocked by biometrics or by the device credential.
 */
class DeviceKeyChannel(@JvmField val activity: WalletActivity) : MethodChannel.MethodCallHandler {
    /**
     * Both executors live in the companion, so all instances share them. executor has one thread,
     * so dispatched method work and decryption run strictly one after another. uiExecutor only
     * runs observeBiometricChange, which keeps that check off the main thread and outside the busy
     * queue.
     */
    companion object {
        @JvmField val executor = Executors.newSingleThreadExecutor()
        val uiExecutor = Executors.newSingleThreadExecutor()

        /**
         * The slot strings equal BIO_FILE and BIO_CANDIDATE_FILE, which is why fileFor(slot) opens
         * that slot's wrapped-key file and aliasFor(slot) picks its keystore alias.
         */
        private const val BIO_SLOT = "bio"
        private const val BIO_CANDIDATE_SLOT = "bio_candidate"
        private const val BIO_FILE = "bio"
        private const val BIO_CANDIDATE_FILE = "bio_candidate"
        private const val RECOVERY_FILE = "recovery"
        private const val META_FILE = "meta"
        private const val UNLOCK_BIOMETRIC_METHOD = "unlockBiometric"
        /**
         * This transformation is always initialised with oaepSpec, so the MGF1 digest comes from
         * that spec and not from the provider default.
         */
        private const val CIPHER_ALGORITHM = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding"
    }

    // Emulator detection; the result is not read elsewhere.
    private val isEmulator: Boolean =
        (Build.HARDWARE == "ranchu" || Build.HARDWARE == "goldfish") or
            (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("google/sdk_gphone") ||
                Build.MODEL.startsWith("sdk_gphone") || Build.MODEL.contains("Android SDK built for"))

    /**
     * Loaded once with no parameters; the AndroidKeyStore needs load(null) before any lookup.
     */
    @JvmField val keyStore: KeyStore =
        KeyStore.getInstance("AndroidKeyStore").apply { load(null) }

    /**
     * Non-null only in E2E builds, where slotAlias appends it to every alias.
     */
    private val e2eSuffix: String? by lazy { if (BuildConfig.E2E) "e2e" else null }

    /**
     * Lazy and not created here; writeFile makes the directory on first use.
     */
    private val baseDir: File by lazy {
        File(activity.filesDir, "device_key")
    }

    val bioAlias: String by lazy { slotAlias("fxwallet_bio") }

    val bioCandidateAlias: String by lazy { slotAlias("fxwallet_bio_candidate") }

    val recoveryAlias: String by lazy { slotAlias("fxwallet_recovery") }

    val aesAlias: String by lazy { slotAlias("fxwallet_aes") }

    /**
     * The random UUID in the key gives each instance its own registration in the activity's
     * registry. cancel() unregisters it, so it cannot be launched after the channel is disposed.
     */
    @JvmField val lockoutLauncher =
        activity.activityResultRegistry.register(
            "fxwallet.device-key.lockout.${UUID.randomUUID()}",
            ActivityResultContracts.StartActivityForResult(),
            AuthActivityResultCallback(this),
        )

    // OAEP with SHA-256 and MGF1 over SHA-1.
    @JvmField val oaepSpec =
        OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            MGF1ParameterSpec.SHA1,
            PSource.PSpecified.DEFAULT,
        )

    @JvmField var pendingId: Int? = null
    /**
     * The single outstanding Flutter result. Non-null means busy, and the first completion that
     * runs on the main thread clears it, so a result is answered at most once.
     */
    @JvmField var pendingResult: MethodChannel.Result? = null

    /**
     * Incremented for each accepted call and by cancel(). Callbacks capture the value they started
     * under and do nothing when it no longer matches. It is volatile because the executor threads
     * and the main thread both read it.
     */
    @JvmField @Volatile var generation = 0

    @JvmField @Volatile var disposed = false

    /**
     * Set only for unlockBiometric calls and tagged with that call's generation, so timed() and
     * runOnUiQueue record marks only for that call.
     */
    @JvmField @Volatile var promptTimings: DeviceKeyPromptTimings? = null

    /**
     * The prompt references are held so cancel() can abort an authentication that is still
     * showing.
     */
    @JvmField var biometricPrompt: BiometricPrompt? = null
    var cancellationSignal: CancellationSignal? = null

    /**
     * Derives the key state from keystore aliases, files and meta, and throws Failure for states
     * that are errors. It returns "absent" when nothing exists and "incomplete" when only parts
     * exist but meta has a keyId. Otherwise it returns "ready", "biometricChanged", "recoveryOnly"
     * or "biometricRemoved". Each probe only initialises a cipher, so no prompt is shown.
     */
    fun keyState(timing: DeviceKeyTiming? = null, unlock: BiometricUnlock? = null): Map<String, Any?> {
        val complete =
            timing.recordStep("presence_structure") {
                hasAlias(recoveryAlias, timing) && fileFor(RECOVERY_FILE).exists() && fileFor(META_FILE).exists()
            }
        // Incomplete means the recovery alias, the recovery file or the meta file is missing. Only
        // when none of the seven pieces exist is the state "absent". Leftover pieces without a
        // readable keyId end in "failed".
        if (!complete) {
            if (!hasAlias(bioAlias, timing) && !hasAlias(bioCandidateAlias, timing) &&
                !hasAlias(recoveryAlias, timing) && !fileFor(BIO_FILE).exists() &&
                !fileFor(BIO_CANDIDATE_FILE).exists() && !fileFor(RECOVERY_FILE).exists() &&
                !fileFor(META_FILE).exists()
            ) {
                return mapOf("state" to "absent")
            }
            if (fileFor(META_FILE).exists()) {
                val keyId =
                    timing.recordStep("presence_structure") {
                        JSONObject(fileFor(META_FILE).readText(Charsets.UTF_8)).getString("keyId")
                    }
                if (!keyId.isBlank()) {
                    return mapOf("state" to "incomplete", "keyId" to keyId)
                }
            }
            throw Failure("failed")
        }
        // This check runs only once the structure is complete. Keys bound to user authentication
        // need a secure lock screen.
        if (!keyguardManager().isDeviceSecure) throw Failure("passcodeNotSet")
        val meta =
            timing.recordStep("presence_structure") {
                JSONObject(fileFor(META_FILE).readText(Charsets.UTF_8))
            }
        val keyId = meta.getString("keyId")
        if (keyId.isBlank()) throw Failure("failed")
        // An unlock prepared earlier must still match meta's keyId and slot. A mismatch means the
        // keys changed since then, and the call reports cancelled instead of using a stale cipher.
        if (unlock != null && (keyId != unlock.keyId || bioSlotOf(meta) != unlock.slot)) {
            throw Failure("cancelled")
        }
        try {
            // Initialising the decrypt cipher raises KeyPermanentlyInvalidatedException for an
            // invalidated key, so this probes the recovery key without any prompt.
            openCipher(recoveryAlias, timing)
        } catch (e: KeyPermanentlyInvalidatedException) {
            throw Failure("keyInvalidated")
        }
        val status =
            timing.recordStep("biometric_policy") {
                BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
            }
        // Status 7 is handled like success.
        val policy = if (status == 7) 0 else status
        // With no biometrics enrolled, an invalidated bio key is reported as the state
        // "biometricRemoved", because these keys are invalidated by biometric enrollment changes.
        // Any other non-success status, or a bio key that still opens, fails with the raw status
        // in the details.
        if (policy != 0) {
            if (policy == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                val slot = bioSlotOf(meta)
                if (hasAlias(aliasFor(slot), timing) && fileFor(slot).exists()) {
                    try {
                        openCipher(aliasFor(slot), timing)
                    } catch (e: KeyPermanentlyInvalidatedException) {
                        return mapOf("state" to "biometricRemoved", "keyId" to keyId)
                    }
                }
            }
            throw Failure(
                if (policy == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) "notEnrolled" else "unavailable",
                mapOf(
                    "stage" to "biometric_policy",
                    "androidSdk" to Build.VERSION.SDK_INT,
                    "biometricStatus" to status,
                ),
            )
        }
        val slot = bioSlotOf(meta)
        val alias = aliasFor(slot)
        // checkAlias is false because hasAlias was just called. For example, with the alias
        // present but the slot file missing, the state is "recoveryOnly".
        val state =
            if (hasAlias(alias, timing) && fileFor(slot).exists()) {
                try {
                    openCipher(alias, timing, false)
                    "ready"
                } catch (e: KeyPermanentlyInvalidatedException) {
                    "biometricChanged"
                }
            } else {
                "recoveryOnly"
            }
        return mapOf("state" to state, "keyId" to keyId)
    }

    /**
     * Only "ready" passes. "recoveryOnly", "absent", "incomplete" and any other value all become
     * notFound.
     */
    fun requireReady(state: Map<String, Any?>) {
        when (state["state"]) {
            "ready" -> return
            "biometricChanged" -> throw Failure("biometricChanged")
            "biometricRemoved" -> throw Failure("biometricRemoved")
            else -> throw Failure("notFound")
        }
    }

    /**
     * On S and later a key passes only with TEE or StrongBox security level; before S the
     * deprecated isInsideSecureHardware flag decides. Software keys fail with hardwareUnavailable.
     */
    private fun checkHardware(info: KeyInfo) {
        val hardware =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                info.securityLevel == KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT ||
                    info.securityLevel == KeyProperties.SECURITY_LEVEL_STRONGBOX
            } else {
                @Suppress("DEPRECATION")
                info.isInsideSecureHardware
            }
        if (!hardware) throw Failure("hardwareUnavailable")
    }

    /**
     * The AES key needs no user authentication, so readDeviceFactor can unseal the factor without
     * a prompt. StrongBox can only be requested on P and later, where the builder supports it.
     */
    private fun generateAesKey(strongBox: Boolean) {
        val builder = KeyGenParameterSpec.Builder(
            aesAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setKeySize(256)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setUserAuthenticationRequired(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setIsStrongBoxBacked(strongBox)
        }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        generator.init(builder.build())
        generator.generateKey()
    }

    /**
     * Shows the prompt that authorises cipher. The device-credential path uses the platform prompt
     * and needs R or later; the biometric path uses the androidx prompt with a cancel button.
     * Either way the cipher is passed as a CryptoObject, so on success the returned cipher is
     * authorised for doFinal on payload. The biometric path also carries unlock through.
     */
    fun authenticate(
        cipher: Cipher,
        payload: ByteArray,
        title: String,
        deviceCredential: Boolean,
        gen: Int,
        unlock: BiometricUnlock?,
    ) {
        val act = activity
        if (deviceCredential) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) throw Failure("unavailable")
            val signal = CancellationSignal()
            // Stored so cancel() can abort the platform prompt; the androidx prompt is kept in
            // biometricPrompt for the same reason.
            cancellationSignal = signal
            val nativePrompt =
                NativeBiometricPrompt.Builder(act)
                    .setTitle(title)
                    .setAllowedAuthenticators(BiometricManager.Authenticators.DEVICE_CREDENTIAL)
                    .build()
            nativePrompt.authenticate(
                NativeBiometricPrompt.CryptoObject(cipher),
                signal,
                ContextCompat.getMainExecutor(act),
                object : NativeBiometricPrompt.AuthenticationCallback() {
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        // reportError's gen defaults to the current generation, so without this
                        // check a stale prompt's error could fail a newer call.
                        if (!disposed && generation == gen) {
                            reportError(Failure(mapBiometricError(errorCode)))
                        }
                    }

                    override fun onAuthenticationSucceeded(
                        result: NativeBiometricPrompt.AuthenticationResult,
                    ) {
                        // The native callback never passes unlock, so the device-credential path
                        // always reaches DecryptRunnable with unlock null.
                        onAuthSuccess(result.cryptoObject?.cipher, payload, gen, true)
                    }
                },
            )
        } else {
            val bioPrompt =
                BiometricPrompt(act, ContextCompat.getMainExecutor(act), object : BiometricPrompt.AuthenticationCallback() {
                    // Biometric errors go through onFailure with stage and error code details. The
                    // device-credential path instead reports through reportError directly.
                    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                        onFailure(
                            Failure(
                                mapBiometricError(errorCode),
                                mapOf(
                                    "stage" to "biometric_prompt",
                                    "androidSdk" to Build.VERSION.SDK_INT,
                                    "authenticationError" to errorCode,
                                ),
                            ),
                            gen,
                        )
                    }

                    override fun onAuthenticationSucceeded(
                        result: BiometricPrompt.AuthenticationResult,
                    ) {
                        onAuthSuccess(result.cryptoObject?.cipher, payload, gen, unlock = unlock)
                    }
                })
            biometricPrompt = bioPrompt
            val info =
                BiometricPrompt.PromptInfo.Builder()
                    .setTitle(title)
                    .setNegativeButtonText(act.getString(android.R.string.cancel))
                    .setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    .build()
            bioPrompt.authenticate(info, BiometricPrompt.CryptoObject(cipher))
        }
    }

    /**
     * Folds prompt error codes into channel error codes. For example, ERROR_LOCKOUT_PERMANENT
     * becomes "lockout", which onFailure reports at once. Codes not listed become "failed".
     */
    private fun mapBiometricError(code: Int): String =
        when (code) {
            BiometricPrompt.ERROR_HW_UNAVAILABLE,
            BiometricPrompt.ERROR_UNABLE_TO_PROCESS -> "unavailable"
            BiometricPrompt.ERROR_CANCELED -> "cancelled"
            BiometricPrompt.ERROR_LOCKOUT,
            BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> "lockout"
            BiometricPrompt.ERROR_USER_CANCELED,
            BiometricPrompt.ERROR_NEGATIVE_BUTTON -> "cancelled"
            BiometricPrompt.ERROR_NO_BIOMETRICS -> "notEnrolled"
            BiometricPrompt.ERROR_HW_NOT_PRESENT -> "unavailable"
            else -> "failed"
        }

    /**
     * A missing bioSlot defaults to "bio". Any value other than the two slots throws, so aliasFor
     * and fileFor only ever get a known slot from here.
     */
    private fun bioSlotOf(meta: JSONObject): String {
        val slot = meta.optString("bioSlot", BIO_SLOT)
        if (slot != BIO_SLOT && slot != BIO_CANDIDATE_SLOT) throw Failure("failed")
        return slot
    }

    /**
     * Reading a meta file that does not exist throws from readText, so callers must know meta is
     * present.
     */
    fun readBioSlot(): String = bioSlotOf(JSONObject(fileFor(META_FILE).readText(Charsets.UTF_8)))

    /**
     * The checks run in order: SDK below R, then screen lock, then the strong-biometric status.
     * For example, NONE_ENROLLED while BIOMETRIC_WEAK succeeds gives "weakBiometric"; if weak also
     * fails it gives "notEnrolled".
     */
    fun availabilityStatus(
        hasScreenLock: Boolean,
        status: Int,
        manager: BiometricManager,
    ): String {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return "unsupportedVersion"
        if (!hasScreenLock) return "passcodeNotSet"
        return when (status) {
            BiometricManager.BIOMETRIC_SUCCESS -> "ready"
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> "unavailable"
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED,
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE -> {
                val weak = manager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)
                if (weak == BiometricManager.BIOMETRIC_SUCCESS) {
                    "weakBiometric"
                } else {
                    if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) "notEnrolled"
                    else "noBiometricHardware"
                }
            }
            BiometricManager.BIOMETRIC_ERROR_SECURITY_UPDATE_REQUIRED ->
                "securityUpdateRequired"
            else -> "unknown"
        }
    }

    /**
     * Decryption is moved from the main-thread callback onto executor. Nothing runs if the channel
     * was disposed, the result was already answered, or a newer call replaced gen.
     */
    private fun onAuthSuccess(
        cipher: Cipher?,
        payload: ByteArray,
        gen: Int,
        deviceCredential: Boolean = false,
        unlock: BiometricUnlock? = null,
    ) {
        if (!disposed && pendingResult != null && generation == gen) {
            executor.execute(DecryptRunnable(this, gen, deviceCredential, cipher, payload, unlock))
        }
    }

    /**
     * Expects URL-safe base64 without line wraps that decodes to exactly 32 bytes. A decoded
     * buffer of any other length is zeroed before it fails.
     */
    fun decodeKey(encoded: String?): ByteArray {
        if (encoded == null) throw Failure("failed")
        val bytes = Base64.decode(encoded, Base64.URL_SAFE or Base64.NO_WRAP)
        if (bytes.size == 32) return bytes
        Arrays.fill(bytes, 0, bytes.size, 0.toByte())
        throw Failure("failed")
    }

    /**
     * On R and later, timeout 0 with one authenticator type makes every use need authentication of
     * that type. Before R only biometric keys are possible, and a validity of -1 gives the same
     * per-use rule. Only biometric keys are invalidated by enrollment changes, and StrongBox is
     * requested on P and later.
     */
    private fun generateRsaKey(alias: String, deviceCredential: Boolean, strongBox: Boolean) {
        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
        )
            .setKeySize(2048)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
            .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA1)
            .setUserAuthenticationRequired(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setUserAuthenticationParameters(
                0,
                if (deviceCredential) KeyProperties.AUTH_DEVICE_CREDENTIAL
                else KeyProperties.AUTH_BIOMETRIC_STRONG,
            )
        } else {
            if (deviceCredential) throw Failure("unavailable")
            @Suppress("DEPRECATION")
            builder.setUserAuthenticationValidityDurationSeconds(-1)
        }
        builder.setInvalidatedByBiometricEnrollment(!deviceCredential)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            builder.setIsStrongBoxBacked(strongBox)
        }
        val generator =
            KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, "AndroidKeyStore")
        generator.initialize(builder.build())
        generator.generateKeyPair()
    }

    /**
     * Reads the generated key's KeyInfo and rejects any key whose properties differ from what
     * generateRsaKey asked for. For example, on R a device-credential key must report validity 0,
     * type AUTH_DEVICE_CREDENTIAL, hardware enforcement, and no invalidation on enrollment.
     */
    private fun verifyKeyHardware(alias: String, deviceCredential: Boolean) {
        val key = keyStore.getKey(alias, null) ?: throw Failure("hardwareUnavailable")
        val info =
            KeyFactory.getInstance(key.algorithm, "AndroidKeyStore").getKeySpec(key, KeyInfo::class.java)
        checkHardware(info)
        val validity = info.userAuthenticationValidityDurationSeconds
        // The key must need authentication on every use.
        val perUse = validity == -1 || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && validity == 0)
        // isInvalidatedByBiometricEnrollment must equal !deviceCredential, mirroring the builder
        // call in generateRsaKey.
        if (!info.isUserAuthenticationRequired ||
            !info.isUserAuthenticationRequirementEnforcedBySecureHardware ||
            !perUse ||
            info.isInvalidatedByBiometricEnrollment != !deviceCredential
        ) {
            throw Failure("hardwareUnavailable")
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            info.userAuthenticationType !=
            (if (deviceCredential) KeyProperties.AUTH_DEVICE_CREDENTIAL else KeyProperties.AUTH_BIOMETRIC_STRONG)
        ) {
            throw Failure("hardwareUnavailable")
        }
    }

    /**
     * Returns true when meta stores the same keyId. With metadataOnly false it also needs a secure
     * device, the recovery alias and file, and the current slot's alias and file. A null or blank
     * keyId, or a blank stored keyId, throws instead of returning false.
     */
    fun matchesStoredKey(keyId: String?, metadataOnly: Boolean): Boolean {
        if (keyId == null || keyId.isBlank()) throw Failure("failed")
        if (fileFor(META_FILE).exists()) {
            val stored = JSONObject(fileFor(META_FILE).readText(Charsets.UTF_8)).getString("keyId")
            if (stored.isBlank()) throw Failure("failed")
            if (stored == keyId) {
                if (!metadataOnly) {
                    if (!keyguardManager().isDeviceSecure) throw Failure("passcodeNotSet")
                    val slot = readBioSlot()
                    val recovery = recoveryAlias
                    if (!keyStore.containsAlias(recovery) || !fileFor(RECOVERY_FILE).exists() ||
                        !keyStore.containsAlias(aliasFor(slot)) || !fileFor(slot).exists()
                    ) {
                        return false
                    }
                }
                return true
            }
        }
        return false
    }

    /**
     * Returns a state map only when the current slot's bio key is invalidated while the
     * strong-biometric status is success or none-enrolled. A key that still initialises, or a key
     * that is missing, gives null. Other exceptions reach onMethodCall, which turns them into null
     * as well.
     */
    private fun biometricChangeState(): Map<String, Any?>? {
        if (keyguardManager().isDeviceSecure && fileFor(META_FILE).exists()) {
            val raw = fileFor(META_FILE).readText(Charsets.UTF_8)
            val meta = JSONObject(raw)
            val keyId = meta.getString("keyId")
            val slot = bioSlotOf(meta)
            if (!keyId.isBlank() && fileFor(slot).exists() && fileFor(RECOVERY_FILE).exists()) {
                val store = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
                if (store.containsAlias(recoveryAlias)) {
                    val status =
                        BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    // Other statuses give null, since this check can only tell a change when
                    // biometrics are usable or simply not enrolled.
                    if (status == BiometricManager.BIOMETRIC_SUCCESS ||
                        status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
                    ) {
                        try {
                            val key = store.getKey(aliasFor(slot), null) as? PrivateKey
                            if (key != null) {
                                Cipher.getInstance(CIPHER_ALGORITHM).init(Cipher.DECRYPT_MODE, key, oaepSpec)
                                return null
                            }
                        } catch (e: KeyPermanentlyInvalidatedException) {
                            // Only report when the metadata did not change meanwhile.
                            if (fileFor(META_FILE).exists() && fileFor(META_FILE).readText(Charsets.UTF_8) == raw) {
                                return mapOf(
                                    "keyId" to keyId,
                                    "state" to
                                        if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) "biometricRemoved"
                                        else "biometricChanged",
                                )
                            }
                        }
                    }
                }
            }
        }
        return null
    }

    /**
     * Reads meta once and opens the slot's cipher, and pins keyId and slot next to that cipher.
     * keyState later compares them with meta to catch a change in between.
     */
    fun biometricUnlock(): BiometricUnlock {
        val meta = timed("metadata_read") { JSONObject(fileFor(META_FILE).readText(Charsets.UTF_8)) }
        val keyId = meta.getString("keyId")
        if (keyId.isBlank()) throw Failure("failed")
        val slot = bioSlotOf(meta)
        val cipher = timed("key_prepare") { openCipher(aliasFor(slot)) }
        return BiometricUnlock(keyId, slot, cipher)
    }

    /**
     * Wraps block in start and end marks only for the call whose generation created promptTimings.
     * The mark is recorded in finally, so a block that throws is still timed.
     */
    fun <T> timed(name: String, block: () -> T): T {
        val timings = promptTimings
        // Timing applies only to the call that created promptTimings, under its generation. For
        // other calls the block just runs.
        if (timings == null || timings.generation != generation) return block()
        val start = timings.readClock()
        try {
            return block()
        } finally {
            timings.record(name, start)
        }
    }

    fun recoveryHintFiles(): WalletRecoveryHintFiles {
        // error() throws IllegalStateException until the startup storage inspection has been
        // cached.
        if (StartupStorageBootstrap.cachedInspection == null) error("startup_storage_blocked")
        return WalletRecoveryHintFiles(File(activity.applicationInfo.dataDir))
    }

    /**
     * In E2E builds, for example, "fxwallet_bio" becomes "fxwallet_bio_e2e"; otherwise the prefix
     * is used unchanged.
     */
    private fun slotAlias(prefix: String): String {
        val suffix = e2eSuffix ?: return prefix
        return "${prefix}_$suffix"
    }

    /**
     * Posts block to the main thread. The ui_queue mark is started at enqueue time and recorded
     * first on the main thread, so it measures the queue delay. block's return value is ignored,
     * and its exceptions are reported under gen.
     */
    fun runOnUiQueue(gen: Int, block: () -> Any?) {
        val timings = promptTimings
        val task: (() -> Unit)? =
            if (timings != null && timings.generation == gen) {
                val start = timings.readClock()
                val mark: () -> Unit = { timings.record("ui_queue", start) }
                mark
            } else {
                null
            }
        ContextCompat.getMainExecutor(activity).execute {
            task?.invoke()
            // Checked on the main thread, because cancel() or a new call may have run between
            // enqueue and execution.
            if (disposed || generation != gen) return@execute
            try {
                block()
            } catch (e: Exception) {
                reportError(e, gen = gen)
            }
        }
    }

    /**
     * Refuses to run if the alias or the factor file exists. It creates the AES key (StrongBox
     * first where available), checks that it is in hardware and needs no authentication, seals 32
     * random bytes and reads them back, then writes a new UUID as the factor id. Any exception
     * after the refusal deletes the alias and both files and rethrows.
     */
    fun enrollDeviceFactor(): String {
        if (keyStore.containsAlias(aesAlias) || fileFor("factor").exists()) {
            throw Failure("alreadyExists")
        }
        try {
            try {
                generateAesKey(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            } catch (e: StrongBoxUnavailableException) {
                generateAesKey(false)
            }
            val key = keyStore.getKey(aesAlias, null) as SecretKey
            try {
                val info =
                    SecretKeyFactory.getInstance(key.algorithm, "AndroidKeyStore")
                        .getKeySpec(key, KeyInfo::class.java) as KeyInfo
                checkHardware(info)
                if (info.isUserAuthenticationRequired) throw Failure("hardwareUnavailable")
            } catch (e: Exception) {
                throw Failure("hardwareUnavailable")
            }
            val factor = ByteArray(32)
            SecureRandom().nextBytes(factor)
            try {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.ENCRYPT_MODE, key)
                // No IV is supplied, so the keystore picks one; readDeviceFactor expects it to be
                // the first 12 bytes of the file.
                val iv = cipher.iv
                val sealed = cipher.doFinal(factor)
                writeFile("factor", iv + sealed)
                // The read-back proves the file and key round-trip before any id is issued; a
                // mismatch goes through the rollback below.
                val readBack = readDeviceFactor()
                try {
                    if (!Arrays.equals(readBack, factor)) throw Failure("failed")
                } finally {
                    Arrays.fill(readBack, 0, readBack.size, 0.toByte())
                }
                val id = UUID.randomUUID().toString()
                writeFile("factor_meta", id.toByteArray(Charsets.UTF_8))
                return id
            } finally {
                Arrays.fill(factor, 0, 32, 0.toByte())
            }
        } catch (e: Exception) {
            keyStore.deleteEntry(aesAlias)
            fileFor("factor").delete()
            fileFor("factor_meta").delete()
            throw e
        }
    }

    /**
     * Reads the ciphertext, then picks the cipher: a prepared unlock cipher first, then the
     * recovery key for device credential, ignoring alias, then alias. It captures the current
     * generation so the queued task is dropped if the call is replaced. A blank or null title
     * fails before anything is read.
     */
    fun decryptWithPrompt(
        alias: String,
        file: String,
        title: String?,
        deviceCredential: Boolean,
        unlock: BiometricUnlock?,
    ) {
        if (title == null || title.isBlank()) throw Failure("failed")
        val ciphertext = timed("ciphertext_read") { fileFor(file).readBytes() }
        val cipher =
            unlock?.cipher
                ?: if (deviceCredential) {
                    try {
                        openCipher(recoveryAlias)
                    } catch (e: KeyPermanentlyInvalidatedException) {
                        throw Failure("keyInvalidated")
                    }
                } else {
                    openCipher(alias)
                }
        val gen = generation
        runOnUiQueue(gen, BiometricUnlockTask(this, deviceCredential, gen, cipher, ciphertext, title, unlock))
    }

    /**
     * Throws notFound when the alias or the file is missing, and failed for any size other than
     * 60. A wrong key or altered bytes make the GCM doFinal throw.
     */
    fun readDeviceFactor(): ByteArray {
        if (keyStore.containsAlias(aesAlias) && fileFor("factor").exists()) {
            val sealed = fileFor("factor").readBytes()
            // 12-byte IV, 32-byte factor and 16-byte GCM tag.
            if (sealed.size == 60) {
                val cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    keyStore.getKey(aesAlias, null),
                    GCMParameterSpec(128, sealed.copyOfRange(0, 12)),
                )
                return cipher.doFinal(sealed.copyOfRange(12, sealed.size))
            }
            throw Failure("failed")
        }
        throw Failure("notFound")
    }

    /**
     * Encrypts with the public key from the alias's certificate, rebuilt through the default RSA
     * KeyFactory. Encryption uses only the public key, so it needs no user authentication.
     */
    fun rsaEncrypt(alias: String, bytes: ByteArray): ByteArray =
        Cipher.getInstance(CIPHER_ALGORITHM).run {
            init(
                Cipher.ENCRYPT_MODE,
                KeyFactory.getInstance("RSA")
                    .generatePublic(X509EncodedKeySpec(keyStore.getCertificate(alias).publicKey.encoded)),
                oaepSpec,
            )
            doFinal(bytes)
        }

    /**
     * Creates the base directory if needed and fails when it cannot.
     */
    fun writeFile(name: String, bytes: ByteArray) {
        if (!baseDir.exists() && !baseDir.mkdirs()) {
            throw Failure("failed")
        }
        val tmp = fileFor("$name.tmp")
        // Written to a temporary file and synced before it replaces the target.
        FileOutputStream(tmp).use { out ->
            out.write(bytes)
            out.fd.sync()
        }
        // renameTo returns false rather than throwing; the .tmp file is then left behind, and
        // isDeviceFactorAbsent counts such files.
        if (tmp.renameTo(fileFor(name))) return
        throw Failure("failed")
    }

    /**
     * Any value other than "bio" maps to the candidate alias, so callers rely on bioSlotOf to pass
     * only a known slot.
     */
    fun aliasFor(slot: String): String =
        if (slot == BIO_SLOT) bioAlias else bioCandidateAlias

    /**
     * disposed is set and generation bumped first, so callbacks already queued on the main thread
     * see a stale generation and stop. The timing marks are copied under their own lock before
     * promptTimings is cleared, then both prompts are aborted, and the saved result gets
     * "cancelled" with the timings.
     */
    fun cancel() {
        disposed = true
        generation += 1
        pendingId = null
        lockoutLauncher.unregister()
        val result = pendingResult
        pendingResult = null
        val timings = promptTimings
        val log =
            timings?.let {
                synchronized(it.marks) { it.marks.toMap() }
            }
        promptTimings = null
        cancellationSignal?.cancel()
        cancellationSignal = null
        val prompt = biometricPrompt
        biometricPrompt = null
        prompt?.cancelAuthentication()
        result?.error(
            "cancelled",
            null,
            log?.let { mapOf("promptTimings" to it) },
        )
    }

    /**
     * The step name uses "b_" for the recovery alias and "a_" for every other alias, matching
     * openCipher's prefixes.
     */
    fun hasAlias(alias: String, timing: DeviceKeyTiming?): Boolean =
        timing.recordStep(if (alias == recoveryAlias) "b_alias_exists" else "a_alias_exists") {
            keyStore.containsAlias(alias)
        }

    /**
     * Returns a decrypt cipher that is initialised but not yet authorised. For
     * authentication-bound keys, doFinal only succeeds after a prompt that carries it. A missing
     * alias or a null key throws notFound.
     */
    fun openCipher(
        alias: String,
        timing: DeviceKeyTiming? = null,
        checkAlias: Boolean = true,
    ): Cipher {
        val prefix = if (alias == recoveryAlias) "b" else "a"
        if (checkAlias && !hasAlias(alias, timing)) {
            throw Failure("notFound")
        }
        val cipher = timing.recordStep("${prefix}_cipher_create") { Cipher.getInstance(CIPHER_ALGORITHM) }
        val key =
            timing.recordStep("${prefix}_key_read") { keyStore.getKey(alias, null) }
                ?: throw Failure("notFound")
        timing.recordStep("${prefix}_cipher_init") { cipher.init(Cipher.DECRYPT_MODE, key, oaepSpec) }
        return cipher
    }

    /**
     * Removes the RSA aliases and files but not the AES device factor. A file that exists and
     * cannot be deleted throws, and the files after it in the list are left in place.
     */
    fun deleteKeys() {
        keyStore.deleteEntry(bioAlias)
        keyStore.deleteEntry(bioCandidateAlias)
        keyStore.deleteEntry(recoveryAlias)
        for (name in listOf(BIO_FILE, BIO_CANDIDATE_FILE, RECOVERY_FILE, META_FILE)) {
            val file = fileFor(name)
            if (file.exists() && !file.delete()) {
                throw Failure("failed")
            }
        }
    }

    /**
     * The factor counts as absent only with no AES alias and none of the four factor files,
     * temporary ones included.
     */
    fun isDeviceFactorAbsent(): Boolean {
        if (keyStore.containsAlias(aesAlias)) return false
        return listOf("factor", "factor_meta", "factor.tmp", "factor_meta.tmp").none { fileFor(it).exists() }
    }

    /**
     * Returns null unless the alias, both files and a 60-byte factor file are all present. It then
     * requires hardware-backed storage and a non-blank id, and throws otherwise.
     */
    fun deviceFactorId(): String? {
        if (keyStore.containsAlias(aesAlias) && fileFor("factor").exists() &&
            fileFor("factor_meta").exists() && fileFor("factor").length() == 60L
        ) {
            try {
                val key = keyStore.getKey(aesAlias, null) as SecretKey
                val info =
                    SecretKeyFactory.getInstance(key.algorithm, "AndroidKeyStore")
                        .getKeySpec(key, KeyInfo::class.java) as KeyInfo
                checkHardware(info)
            } catch (e: Exception) {
                throw Failure("hardwareUnavailable")
            }
            val id = fileFor("factor_meta").readText(Charsets.UTF_8).takeUnless { it.isBlank() }
            return id ?: throw Failure("failed")
        }
        return null
    }

    /**
     * A non-Failure exception reports "failed" with no details. When marks are given they are
     * added under "timings"; for example, Failure("lockout") with marks sends code "lockout" and a
     * map holding only timings. The answer is posted to the main thread and goes out only if gen
     * is still current and a result is pending.
     */
    fun reportError(e: Exception, marks: List<Map<String, Any?>>? = null, gen: Int = generation) {
        val failure = e as? Failure
        val code = failure?.code ?: "failed"
        val details =
            if (marks == null) {
                failure?.details
            } else {
                (failure?.details ?: emptyMap()) + mapOf("timings" to marks)
            }
        ContextCompat.getMainExecutor(activity).execute {
            if (disposed || generation != gen) return@execute
            val result = pendingResult ?: return@execute
            pendingResult = null
            result.error(code, null, details)
        }
    }

    /**
     * Disposed channels answer "cancelled" right away. observeBiometricChange skips the busy check
     * and generation, runs on uiExecutor and answers null on any exception. Every other method
     * needs no pending result, takes a new generation and goes to executor, with queue timing only
     * for unlockBiometric.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (disposed) {
            result.error("cancelled", null, null)
            return
        }
        if (call.method == "observeBiometricChange") {
            uiExecutor.execute {
                val change =
                    try {
                        biometricChangeState()
                    } catch (e: Exception) {
                        null
                    }
                ContextCompat.getMainExecutor(activity).execute { result.success(change) }
            }
            return
        }
        if (pendingResult != null) {
            result.error("busy", null, null)
            return
        }
        generation += 1
        pendingResult = result
        val gen = generation
        val timings =
            if (call.method == UNLOCK_BIOMETRIC_METHOD) {
                DeviceKeyPromptTimings(gen, SystemClock::elapsedRealtimeNanos)
            } else {
                null
            }
        promptTimings = timings
        val queued: (() -> Unit)? =
            timings?.let { timing ->
                val start = timing.readClock()
                val mark: () -> Unit = { timing.record("queue", start) }
                mark
            }
        executor.execute(MethodCallDispatcher(this, gen, queued, call))
    }

    /**
     * Cancelled and lockout failures are reported right away. Other failures are handed to
     * executor, tagged with gen, after the same disposed and generation checks.
     */
    fun onFailure(e: Exception, gen: Int) {
        if (disposed) return
        if (pendingResult == null || generation != gen) return
        if (e is Failure && setOf("cancelled", "lockout").contains(e.code)) {
            reportError(e, gen = gen)
            return
        }
        executor.execute(CallbackDispatcher2(gen, 3, this, e))
    }

    fun fileFor(name: String): File = File(baseDir, name)

    /**
     * The generation is read on the calling thread, so a task that finishes after cancel() or
     * after a newer call starts has its value dropped on the main thread.
     */
    fun notifyResult(value: Any?) {
        val gen = generation
        ContextCompat.getMainExecutor(activity).execute {
            if (disposed || generation != gen) return@execute
            val result = pendingResult ?: return@execute
            pendingResult = null
            result.success(value)
        }
    }

    /**
     * StrongBox is always tried first. Before P the builder never receives the flag, so the step
     * is named "tee". A key that fails verification is deleted, and any verification error becomes
     * hardwareUnavailable. The "b" prefix marks device-credential keys.
     */
    fun generateKey(timing: DeviceKeyTiming?, alias: String, deviceCredential: Boolean) {
        val prefix = if (deviceCredential) "b" else "a"
        try {
            timing.recordStep("${prefix}_generate_${if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) "strongbox" else "tee"}",
            ) { generateRsaKey(alias, deviceCredential, true) }
        } catch (e: StrongBoxUnavailableException) {
            timing.recordStep("${prefix}_generate_tee") { generateRsaKey(alias, deviceCredential, false) }
        }
        try {
            timing.recordStep("${prefix}_verify_hardware") { verifyKeyHardware(alias, deviceCredential) }
        } catch (e: Exception) {
            keyStore.deleteEntry(alias)
            throw Failure("hardwareUnavailable")
        }
    }

    fun keyguardManager(): KeyguardManager =
        activity.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

    /**
     * Holds the keyId and slot read from meta together with the cipher opened for that slot, so a
     * later call can check that meta still matches.
     */
    data class BiometricUnlock(
        val keyId: String,
        val slot: String,
        val cipher: Cipher,
    )

    /**
     * code is sent as the Flutter error code, and details, when non-null, as the error details.
     */
    class Failure @JvmOverloads constructor(
        val code: String,
        val details: Map<String, Any?>? = null,
    ) : Exception()

    /**
     * Completes a slot relink. On success it decrypts wrappedKey with the new slot's key, checks
     * it equals candidateKey, rewrites meta's bioSlot to newSlot, then deletes the old slot.
     * candidateKey is zeroed on every path. Meta is written before the old slot is deleted, so
     * once meta names newSlot the new key is kept even if later steps fail.
     */
    inner class RelinkBiometricAuthCallback(
        private val generation: Int,
        private val candidateKey: ByteArray,
        private val wrappedKey: ByteArray,
        private val newSlot: String,
        private val oldSlot: String,
        private val newAlias: String,
    ) : BiometricPrompt.AuthenticationCallback() {
        override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
            // A stale prompt only wipes the candidate; the new slot's key and file are left as
            // they are.
            if (pendingResult == null || this@DeviceKeyChannel.generation != generation) {
                Arrays.fill(candidateKey, 0, candidateKey.size, 0.toByte())
                return
            }
            try {
                keyStore.deleteEntry(newAlias)
                fileFor(newSlot).delete()
            } catch (_: Exception) {
                // Cleanup is best effort.
            } finally {
                Arrays.fill(candidateKey, 0, candidateKey.size, 0.toByte())
            }
            reportError(Failure(mapBiometricError(errorCode)))
        }

        override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
            if (pendingResult == null || this@DeviceKeyChannel.generation != generation) {
                Arrays.fill(candidateKey, 0, candidateKey.size, 0.toByte())
                return
            }
            try {
                val cipher = result.cryptoObject?.cipher ?: throw Failure("failed")
                val plain = cipher.doFinal(wrappedKey)
                try {
                    if (!Arrays.equals(plain, candidateKey)) throw Failure("failed")
                    val meta = JSONObject(fileFor(META_FILE).readText(Charsets.UTF_8))
                    meta.put("bioSlot", newSlot)
                    writeFile(META_FILE, meta.toString().toByteArray(Charsets.UTF_8))
                    keyStore.deleteEntry(aliasFor(oldSlot))
                    if (fileFor(oldSlot).exists() && !fileFor(oldSlot).delete()) {
                        throw Failure("failed")
                    }
                    notifyResult(null)
                } finally {
                    Arrays.fill(plain, 0, plain.size, 0.toByte())
                }
            } catch (error: Exception) {
                // Roll back the new slot unless the metadata already points at it.
                val committed = runCatching { readBioSlot() }.getOrNull() == newSlot
                if (!committed) {
                    runCatching {
                        keyStore.deleteEntry(newAlias)
                        fileFor(newSlot).delete()
                    }
                }
                // reportError uses the current generation, which the check at the top already
                // matched to this prompt.
                reportError(error)
            } finally {
                Arrays.fill(candidateKey, 0, candidateKey.size, 0.toByte())
            }
        }
    }
}
