/*
 * Rebinds the wallet secret to a fresh biometric key after the device's enrolled biometrics
 * change, or, in the other mode, checks that a biometric unlock leaves the key state ready. In
 * mode 0 it decodes the call's secret and clears the inactive one of the two slots "bio" and
 * "bio_candidate". It then gives that slot a new key and an RSA-wrapped copy of the secret, and
 * starts a BiometricPrompt with a cipher for that slot's alias. The outcome goes to
 * RelinkBiometricAuthCallback, which receives the generation, the secret, the wrapped bytes and
 * both slot names. Any failure before the prompt starts removes the rebuilt slot unless it has
 * become active, zeroes the secret and rethrows.
 */
package com.dalrafen.fxwallet

import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import io.flutter.plugin.common.MethodCall
import java.util.Arrays

class BiometricRelinkTask(
    val channel: DeviceKeyChannel,
    private val call: Any?,
    private val mode: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        // Mode 0 expects call to be a MethodCall, while any other mode expects a nullable
        // DeviceKeyChannel.BiometricUnlock.
        if (mode == 0) {
            val call = call as MethodCall
            val keyBytes = channel.decodeKey(call.argument<String>("secret"))
            val prompt = call.argument<String>("prompt")
            var rebuiltSlot: String? = null
            return try {
                // A missing or blank prompt title fails before any key or file is touched.
                if (prompt.isNullOrBlank()) {
                    throw DeviceKeyChannel.Failure("failed")
                }
                // Relinking is allowed only when keyState reports biometricChanged, and every
                // other state gives recoveryNotAllowed.
                if (channel.keyState().get("state") != "biometricChanged") {
                    throw DeviceKeyChannel.Failure("recoveryNotAllowed")
                }
                val slot = channel.readBioSlot()
                // The rebuild targets the slot not read as active: if readBioSlot returns "bio"
                // the new key goes to "bio_candidate", and any other value, null included, selects
                // "bio".
                val targetSlot = if (slot == "bio") "bio_candidate" else "bio"
                // This is recorded before any destructive step so that the catch block knows which
                // slot to clean up.
                rebuiltSlot = targetSlot
                val aliasForSlot = channel.aliasFor(targetSlot)
                channel.keyStore.deleteEntry(aliasForSlot)
                if (channel.fileFor(targetSlot).exists() && !channel.fileFor(targetSlot).delete()) {
                    throw DeviceKeyChannel.Failure("failed")
                }
                channel.generateKey(null, aliasForSlot, false)
                channel.writeFile(targetSlot, channel.rsaEncrypt(aliasForSlot, keyBytes))
                // The wrapped bytes are read back from the file, so the callback gets them as they
                // are stored on disk.
                val wrappedBytes = channel.fileFor(targetSlot).readBytes()
                val cipher = channel.openCipher(aliasForSlot)
                val capturedGeneration = channel.generation
                val promptCallback = channel.RelinkBiometricAuthCallback(capturedGeneration, keyBytes, wrappedBytes, targetSlot, slot, aliasForSlot)
                val biometricPrompt = BiometricPrompt(channel.activity, ContextCompat.getMainExecutor(channel.activity), promptCallback)
                channel.biometricPrompt = biometricPrompt
                val promptInfoBuilder = BiometricPrompt.PromptInfo.Builder()
                promptInfoBuilder.setTitle(prompt)
                promptInfoBuilder.setAllowedAuthenticators(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                promptInfoBuilder.setNegativeButtonText(channel.activity.getString(android.R.string.cancel))
                biometricPrompt.authenticate(
                    promptInfoBuilder.build(),
                    BiometricPrompt.CryptoObject(cipher),
                )
                // Returns before authentication finishes; the result is delivered through
                // RelinkBiometricAuthCallback.
                Unit
            } catch (error: Exception) {
                // Removes the half-created slot unless it has already become the active one.
                if (rebuiltSlot != null) {
                    // If readBioSlot itself throws, the slot counts as not active and cleanup
                    // still runs.
                    val activeBio = try {
                        channel.readBioSlot() == rebuiltSlot
                    } catch (ignored: Throwable) {
                        false
                    }
                    if (!activeBio) {
                        try {
                            val alias = channel.aliasFor(rebuiltSlot)
                            channel.keyStore.deleteEntry(alias)
                            channel.fileFor(rebuiltSlot).delete()
                        } catch (ignored: Throwable) { }
                    }
                }
                // The secret is zeroed only on failure here, because on success keyBytes is handed
                // to the callback.
                Arrays.fill(keyBytes, 0.toByte())
                throw error
            }
        } else {
            // A null unlock fails with "failed". Otherwise keyState is computed for that unlock
            // and requireReady must accept it.
            val unlock = call as DeviceKeyChannel.BiometricUnlock?
            if (unlock != null) {
                channel.requireReady(channel.keyState(unlock = unlock))
                return Unit
            } else {
                FailureThrower.throwFailure("failed")
                return null
            }
        }
    }
}
