/*
 * Performs one of two unrelated jobs, selected by mode. Mode 0 provisions device keys for a new
 * secret. It refuses when any biometric or recovery alias, or any bio, bio_candidate or meta file,
 * already exists, and it requires availabilityStatus to be ready. It then generates the bio and
 * recovery keys, runs two wrap-and-write step pairs and writes metadata under a fresh UUID key id,
 * timing each step through the shared DeviceKeyTiming. A failure in that sequence triggers
 * deleteKeys, and the secret is zeroed on every exit. Other modes read the legacy secure-storage
 * preferences file, or its .bak, limit it to 4096 bytes and report whether a stored key entry
 * passes proof.keys, answering false on any error.
 */
package com.dalrafen.fxwallet

import android.content.Context
import androidx.biometric.BiometricManager
import io.flutter.plugin.common.MethodCall
import java.io.File
import java.io.FileInputStream
import java.util.Arrays
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlin.text.Charsets
import unnamed.DeviceKeyTask
import unnamed.DeviceKeyTask2

class StorageTask(
    val owner: Any?,
    val input: Any?,
    val extra: Any?,
    val mode: Int,
) : () -> Any? {
    // Mode 0 wraps the secret under the biometric and recovery keys and returns the new key id.
    override fun invoke(): Any? {
        if (this.mode == 0) {
            val channel = this.owner as DeviceKeyChannel
            val call = this.input as MethodCall
            val timingRef = this.extra as Ref.ObjectRef<DeviceKeyTiming?>
            val keyBytes = channel.decodeKey(call.argument("secret"))
            val timing = timingRef.element
            try {
                // Any existing alias or file stops provisioning with alreadyExists before anything
                // is generated or overwritten.
                if (channel.hasAlias(channel.bioAlias, timing) ||
                    channel.hasAlias(channel.bioCandidateAlias, timing) ||
                    channel.hasAlias(channel.recoveryAlias, timing) ||
                    channel.fileFor("bio").exists() ||
                    channel.fileFor("bio_candidate").exists() ||
                    channel.fileFor("meta").exists()
                ) {
                    throw DeviceKeyChannel.Failure("alreadyExists")
                }
                val biometricManager = BiometricManager.from(channel.activity)
                val status = channel.availabilityStatus(
                    channel.keyguardManager().isDeviceSecure,
                    biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG),
                    biometricManager,
                )
                if (status != "ready") {
                    throw DeviceKeyChannel.Failure(
                        if (status == "unknown") "unavailable" else status,
                    )
                }
                return try {
                    channel.generateKey(timing, channel.bioAlias, false)
                    channel.generateKey(timing, channel.recoveryAlias, true)
                    val wrappedBio = timing.recordStep("a_wrap", DeviceKeyTask(channel, keyBytes, 0)) as ByteArray
                    timing.recordStep("a_write", DeviceKeyTask(channel, wrappedBio, 1))
                    val wrappedCandidate = timing.recordStep("b_wrap", DeviceKeyTask(channel, keyBytes, 2)) as ByteArray
                    timing.recordStep("b_write", DeviceKeyTask(channel, wrappedCandidate, 3))
                    // The key id is created only after both wrap-and-write pairs finish, so a
                    // failed wrap never produces an id.
                    val keyId = UUID.randomUUID().toString()
                    timing.recordStep("metadata_write", DeviceKeyTask2(channel, keyId, 0))
                    keyId
                } catch (error: Exception) {
                    // deleteKeys runs for any failure in this block, key generation included, and
                    // then the original error is rethrown.
                    channel.deleteKeys()
                    throw error
                }
            } finally {
                // Runs on success and on failure alike, so keyBytes is zeroed on every exit path.
                Arrays.fill(keyBytes, 0.toByte())
            }
        }
        // Any other mode: checks whether the legacy secure-storage key preferences exist and pass the origin check.
        val originKeys = this.owner as AndroidStartupOriginKeys
        val dataDirectory = this.input as File
        val context = this.extra as Context
        val proof = LegacyStorageOriginProof(dataDirectory, RsaKeyUnwrapper(context.packageName, originKeys))
        val files = proof.files
        return try {
            var prefsFile = File(proof.storageFile, "shared_prefs/FlutterSecureKeyStorage.xml")
            val fileKind = files.inspect(prefsFile)
            // check throws IllegalStateException for any other kind, such as a directory, and the
            // outer catch turns that into false.
            check(fileKind == StartupFileKind.absent || fileKind == StartupFileKind.file)
            val backupFile = File("${prefsFile.path}.bak")
            // When any .bak entry exists it is preferred over the main file, and it must then be a
            // regular file itself or the answer is false.
            if (files.inspect(backupFile) != StartupFileKind.absent) {
                prefsFile = backupFile
            }
            if (files.inspect(prefsFile) != StartupFileKind.file) {
                false
            } else {
                // One byte more than the limit is read so that oversized files can be rejected.
                val payload = ByteArray(4097)
                var payloadSize = 0
                FileInputStream(prefsFile).use { stream ->
                    while (payloadSize < 4097) {
                        val read = stream.read(payload, payloadSize, 4097 - payloadSize)
                        if (read < 0) break
                        payloadSize += read
                    }
                }
                // For example, a 5000-byte file fills all 4097 bytes and fails this check, while a
                // 4096-byte file passes.
                check(payloadSize <= 4096)
                val values = LegacyStorageOriginProof.parseStringMap(String(payload, 0, payloadSize, Charsets.UTF_8))
                // The entry with the longer name is checked first, and the other only if it is
                // absent. The value goes to proof.keys with the matching key name, and that
                // Boolean is the answer.
                when {
                    values.containsKey("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK") ->
                        proof.keys.invoke(
                            "FlutterSecureStoragePluginKeyOAEP",
                            values.getValue("AESVGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK"),
                        ) as Boolean
                    values.containsKey("VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK") ->
                        proof.keys.invoke(
                            "FlutterSecureStoragePluginKey",
                            values.getValue("VGhpcyBpcyB0aGUga2V5IGZvciBhIHNlY3VyZSBzdG9yYWdlIEFFUyBLZXkK"),
                        ) as Boolean
                    else -> false
                }
            }
        } catch (error: Exception) {
            // Parse errors, I/O errors and failed checks all answer false instead of propagating.
            false
        }
    }
}
