/*
 * Finishes a decrypt for one request: it runs the cipher over data, checks the result, and hands
 * it as URL-safe Base64 to the main thread through CallbackDispatcher2. It does nothing unless the
 * channel is not disposed, still has a pending result and has a generation equal to this request
 * id. Once the plaintext array exists, it is zeroed on every path out. Exceptions go either to
 * onFailure or to reportError, depending on the path and on how far the run got.
 */
package com.dalrafen.fxwallet;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.util.Base64;

import androidx.core.content.ContextCompat;

import java.util.Arrays;

import javax.crypto.Cipher;

import unnamed.CallbackDispatcher2;

public final class DecryptRunnable implements Runnable {
    public final DeviceKeyChannel channel;
    public final int requestId;
    public final boolean deviceCredential;
    public final Cipher cipher;
    public final byte[] data;
    public final DeviceKeyChannel.BiometricUnlock unlock;

    @Override
    public final void run() {
        try {
            DeviceKeyChannel channel = this.channel;
            // A run for an older generation, or one after dispose, is dropped here without
            // reporting anything.
            if (!channel.disposed && channel.pendingResult != null && channel.generation == this.requestId) {
                // Until the delivery check has run, failures go to onFailure; after it, and on the
                // device-credential path, they go straight to reportError.
                boolean plainFailure = !this.deviceCredential;
                try {
                    if (this.cipher != null) {
                        byte[] plaintext = this.cipher.doFinal(this.data);
                        if (plaintext != null) {
                            try {
                                // Only a 32-byte result is accepted. Any other length is treated
                                // as the same failure as a null cipher or a null output.
                                if (plaintext.length != 32) {
                                    throw new DeviceKeyChannel.Failure("failed");
                                }
                            } catch (Throwable error) {
                                Arrays.fill(plaintext, 0, plaintext.length, (byte) 0);
                                throw error;
                            }
                            if (!this.deviceCredential) {
                                try {
                                    // The delivery check runs only on the biometric path, and it
                                    // runs before anything is delivered.
                                    channel.timed("delivery_check", new BiometricRelinkTask(channel, this.unlock, 1));
                                    // The flag is cleared on both outcomes, so from here on any
                                    // exception goes to reportError rather than onFailure.
                                    plainFailure = false;
                                } catch (Throwable error) {
                                    plainFailure = false;
                                    Arrays.fill(plaintext, 0, plaintext.length, (byte) 0);
                                    throw error;
                                }
                            }
                            try {
                                // URL-safe Base64 with no line wraps, delivered on the main thread.
                                String encoded = Base64.encodeToString(plaintext, Base64.NO_WRAP | Base64.URL_SAFE);
                                ContextCompat.getMainExecutor(channel.activity).execute(new CallbackDispatcher2(this.requestId, 4, channel, encoded));
                            } catch (Throwable error) {
                                Arrays.fill(plaintext, 0, plaintext.length, (byte) 0);
                                throw error;
                            }
                            Arrays.fill(plaintext, 0, plaintext.length, (byte) 0);
                            return;
                        }
                    }
                    throw new DeviceKeyChannel.Failure("failed");
                } catch (Exception e) {
                    // Example: on the biometric path, a cipher error before the delivery check
                    // reaches onFailure. The same error on the device-credential path goes to
                    // reportError.
                    if (plainFailure) {
                        channel.onFailure(e, this.requestId);
                        return;
                    }
                    // Only the device-credential path maps KeyPermanentlyInvalidatedException to a
                    // keyInvalidated Failure. Everywhere else, the exception goes out as it was.
                    channel.reportError(
                            this.deviceCredential && e instanceof KeyPermanentlyInvalidatedException
                            ? new DeviceKeyChannel.Failure("keyInvalidated") : e, null, this.requestId);
                    return;
                }
            }
        } catch (Throwable undeclared) {
            // Anything not handled above, including Errors, leaves unchanged. rethrow always
            // throws, so its return value is never used.
            throw rethrow(undeclared);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public DecryptRunnable(DeviceKeyChannel channel, int requestId, boolean deviceCredential, Cipher cipher, byte[] data, DeviceKeyChannel.BiometricUnlock unlock) {
        this.channel = channel;
        this.requestId = requestId;
        this.deviceCredential = deviceCredential;
        this.cipher = cipher;
        this.data = data;
        this.unlock = unlock;
    }
}
