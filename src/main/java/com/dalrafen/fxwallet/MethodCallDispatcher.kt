/*
 * Runs one Flutter MethodChannel call against DeviceKeyChannel, as long as the call is still
 * current for the channel. Branches that build a plain value fall through to one notifyResult at
 * the end, and most other branches reply themselves and return. The clearBiometricLockout,
 * unlockDevicePasscode, unlockBiometric and relinkBiometric branches return without calling
 * notifyResult here and leave the reply to the prompt or the queued UI work they start. Any
 * exception goes to reportError together with the timing steps collected so far and the
 * dispatcher's generation. For store and presence calls with _timing set, a DeviceKeyTiming is
 * created first and shared with the step tasks through a Ref.
 */
package com.dalrafen.fxwallet

import android.util.Base64
import androidx.biometric.BiometricManager
import io.flutter.plugin.common.MethodCall
import java.util.Arrays
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets
import unnamed.CameraDisposer
import unnamed.DeviceCredentialPrompt
import unnamed.DeviceKeyAction

/**
 * A queued `MethodChannel` call that only runs while the channel is not disposed and its
 * generation still matches the one it was queued for.
 */
class MethodCallDispatcher(
    val channel: DeviceKeyChannel,
    val generation: Int,
    val onStart: (() -> Unit)?,
    val call: MethodCall,
) : Runnable {
    override fun run() {
        // A call queued before a dispose or a generation change is dropped silently, without any
        // reply.
        if (channel.disposed || channel.generation != generation) {
            return
        }
        // onStart runs only after the staleness check passes and before any method work.
        onStart?.invoke()
        // The Ref lets timing created here be read by the catch block and by the tasks that get
        // the same reference.
        val timingRef = Ref.ObjectRef<DeviceKeyTiming?>()
        try {
            // Timing is collected only for store and presence, and only when _timing is exactly
            // true. A missing or false flag leaves timingRef.element null.
            if (call.method in arrayOf("store", "presence") &&
                call.argument<Boolean>("_timing") == true
            ) {
                timingRef.element = DeviceKeyTiming()
            }
            val value: Any = when (call.method) {
                "capability" -> {
                    val passcodeSet = channel.keyguardManager().isDeviceSecure
                    val biometricManager = BiometricManager.from(channel.activity)
                    val authenticationStatus =
                        biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                    // Only BIOMETRIC_SUCCESS counts as strong biometrics, but the raw status code
                    // still goes to availabilityStatus for the slot status.
                    val strongBiometric = authenticationStatus == BiometricManager.BIOMETRIC_SUCCESS
                    val slotStatus = channel.availabilityStatus(
                        passcodeSet,
                        authenticationStatus,
                        biometricManager,
                    )
                    mapOf(
                        "available" to true,
                        "passcodeSet" to passcodeSet,
                        "strongBiometric" to strongBiometric,
                        "biometricSlotStatus" to slotStatus,
                    )
                }
                "markInstallation" -> {
                    val hintFiles = channel.recoveryHintFiles()
                    // markInstallation writes only the installation marker, whereas
                    // markWalletCommitted below also writes the recovery hint and removes the
                    // pending restore hint.
                    hintFiles.files.writeAtomically(hintFiles.installationMarker, "1")
                    channel.notifyResult(null)
                    return
                }
                "markWalletCommitted" -> {
                    val hintFiles = channel.recoveryHintFiles()
                    hintFiles.files.writeAtomically(hintFiles.installationMarker, "1")
                    hintFiles.files.writeAtomically(hintFiles.recoveryHintFile, "{\"version\":1}")
                    // The pending restore hint is deleted only after both atomic writes succeed,
                    // so a failed write leaves it in place.
                    hintFiles.files.delete(hintFiles.pendingRestoreHint)
                    channel.notifyResult(null)
                    return
                }
                "readRecoveryHint" -> {
                    channel.notifyResult(
                        channel.recoveryHintFiles().describeWallet(),
                    )
                    return
                }
                "clearRecoveryHint" -> {
                    val hintFiles = channel.recoveryHintFiles()
                    hintFiles.files.delete(hintFiles.recoveryHintFile)
                    hintFiles.files.delete(hintFiles.installationMarker)
                    hintFiles.files.delete(hintFiles.pendingRestoreHint)
                    channel.notifyResult(null)
                    return
                }
                "clearBiometricLockout" -> {
                    channel.runOnUiQueue(generation, DeviceCredentialPrompt(channel, call, generation))
                    return
                }
                "unlockDevicePasscode" -> {
                    val state = channel.keyState().get("state")
                    // Passcode unlock through the recovery alias is allowed only when biometrics
                    // have changed or been removed.
                    if (state !in arrayOf("biometricChanged", "biometricRemoved")) {
                        throw DeviceKeyChannel.Failure("recoveryNotAllowed")
                    }
                    // No notifyResult here; this branch returns once decryptWithPrompt has been
                    // started for the recovery alias.
                    channel.decryptWithPrompt(channel.recoveryAlias, "recovery", call.argument<String>("prompt"), true, null)
                    return
                }
                "writeEscrow" -> {
                    val ciphertext = call.argument<String>("ciphertext")
                        ?: throw DeviceKeyChannel.Failure("failed")
                    // The ciphertext string is stored as its UTF-8 bytes, and readEscrow reads it
                    // back as UTF-8 text.
                    val data = ciphertext.toByteArray(Charsets.UTF_8)
                    channel.writeFile("escrow", data)
                    channel.notifyResult(null)
                    return
                }
                "readEscrow" -> {
                    var escrowText: String? = null
                    // A missing escrow file replies null rather than failing.
                    if (channel.fileFor("escrow").exists()) {
                        escrowText = channel.fileFor("escrow").readText(Charsets.UTF_8)
                    }
                    channel.notifyResult(escrowText)
                    return
                }
                "deleteEscrow" -> {
                    // A missing escrow file counts as deleted; only a failed delete of an existing
                    // file raises "failed".
                    if (channel.fileFor("escrow").exists() && !channel.fileFor("escrow").delete()) {
                        throw DeviceKeyChannel.Failure("failed")
                    }
                    channel.notifyResult(null)
                    return
                }
                "factorPresence" -> {
                    channel.notifyResult(channel.deviceFactorId())
                    return
                }
                "factorAbsent" -> {
                    channel.notifyResult(channel.isDeviceFactorAbsent())
                    return
                }
                "unwrapFactor" -> {
                    val factorBytes = channel.readDeviceFactor()
                    try {
                        // The factor is encoded as URL-safe Base64 without line breaks.
                        // factorBytes is zeroed in finally even if encoding or replying throws.
                        channel.notifyResult(Base64.encodeToString(factorBytes, Base64.NO_WRAP or Base64.URL_SAFE))
                    } finally {
                        Arrays.fill(factorBytes, 0.toByte())
                    }
                    return
                }
                "storeFactor" -> {
                    channel.notifyResult(channel.enrollDeviceFactor())
                    return
                }
                "deleteFactor" -> {
                    // Deletion order is the factor file, then the keystore AES entry, then the
                    // temporary and meta files. The closing isDeviceFactorAbsent check must agree,
                    // or the call fails.
                    if (channel.fileFor("factor").exists() && !channel.fileFor("factor").delete()) {
                        throw DeviceKeyChannel.Failure("failed")
                    }
                    channel.keyStore.deleteEntry(channel.aesAlias)
                    for (name in listOf("factor.tmp", "factor_meta.tmp", "factor_meta")) {
                        if (channel.fileFor(name).exists() && !channel.fileFor(name).delete()) {
                            throw DeviceKeyChannel.Failure("failed")
                        }
                    }
                    if (!channel.isDeviceFactorAbsent()) {
                        throw DeviceKeyChannel.Failure("failed")
                    }
                    channel.notifyResult(null)
                    return
                }
                "presence" -> {
                    // The whole presence work is recorded as presence_total. With timing on, the
                    // reply is the timing payload built around the result; otherwise it is the
                    // bare result.
                    val result = timingRef.element.recordStep(
                        "presence_total",
                        CameraDisposer(8, channel, timingRef),
                    ) as Map<*, *>?
                    val timing = timingRef.element
                    channel.notifyResult(if (timing != null) timing.toPayload(result) else result)
                    return
                }
                "store" -> {
                    // Storage runs as StorageTask mode 0 under the store_total step, and it is
                    // answered like presence with either a timing payload or the bare key id
                    // string.
                    val result = timingRef.element.recordStep(
                        "store_total",
                        StorageTask(channel, call, timingRef, 0),
                    ) as String?
                    val timing = timingRef.element
                    channel.notifyResult(if (timing != null) timing.toPayload(result) else result)
                    return
                }
                "unlockBiometric" -> {
                    try {
                        // The slot comes from biometricUnlock, and both its alias and its name go
                        // to decryptWithPrompt, which handles the reply.
                        val unlock = channel.biometricUnlock()
                        channel.decryptWithPrompt(
                            channel.aliasFor(unlock.slot),
                            unlock.slot,
                            call.argument<String>("prompt"),
                            false,
                            unlock,
                        )
                        return
                    } catch (error: Exception) {
                        // Any failure in choosing the slot or starting the prompt passes through
                        // the timed failure_diagnosis step, and the value it returns is thrown as
                        // the error.
                        throw channel.timed("failure_diagnosis", CameraDisposer(6, channel, error)) as Exception
                    }
                }
                "relinkBiometric" -> {
                    // Relinking is queued with this dispatcher's generation as BiometricRelinkTask
                    // in mode 0.
                    channel.runOnUiQueue(generation, BiometricRelinkTask(channel, call, 0))
                    return
                }
                "matchesBiometricStructure" -> {
                    channel.notifyResult(
                        channel.matchesStoredKey(
                            call.argument<String>("expectedKeyId"),
                            call.argument<Boolean>("allowIncomplete") == true,
                        ),
                    )
                    return
                }
                "storageDomain" -> {
                    mapOf("environment" to "test", "simulatorCompatibility" to false)
                }
                "delete" -> {
                    channel.deleteKeys()
                    channel.notifyResult(null)
                    return
                }
                else -> {
                    // Unknown method names fail with "unavailable".
                    throw DeviceKeyChannel.Failure("unavailable")
                }
            }
            channel.notifyResult(value)
        } catch (error: Exception) {
            // Errors from any branch, Failure codes included, go to reportError with a copy of the
            // timing steps, or null when timing was off.
            channel.reportError(
                error,
                timingRef.element?.steps?.toList(),
                generation,
            )
        }
    }
}
