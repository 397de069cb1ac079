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
    public final boolean skipDeliveryCheck;
    public final Cipher cipher;
    public final byte[] data;
    public final DeviceKeyChannel.BiometricUnlock unlock;

    @Override
    public final void run() {
        try {
            DeviceKeyChannel deviceKeyChannel = this.channel;
            int i = this.requestId;
            boolean z2 = this.skipDeliveryCheck;
            Cipher cipher = this.cipher;
            byte[] bArr = this.data;
            DeviceKeyChannel.BiometricUnlock biometricUnlock = this.unlock;
            // Runs only while the channel is live, a result is pending and the request id still
            // matches; otherwise it does nothing.
            if (!deviceKeyChannel.disposed && deviceKeyChannel.pendingResult != null && deviceKeyChannel.generation == i) {
                // Until the delivery check has run, failures go to the plain failure path; after
                // it, they go through the failWith path.
                boolean z4 = !z2;
                try {
                    if (cipher != null) {
                        byte[] doFinal = cipher.doFinal(bArr);
                        if (doFinal != null) {
                            Throwable th;
                            try {
                                // A decrypted key must be exactly 32 bytes; any other length fails
                                // and the buffer is zeroed first.
                                if (!(doFinal.length == 32)) {
                                    throw new DeviceKeyChannel.Failure("failed");
                                }
                            } catch (Throwable th2) {
                                th = th2;
                                Arrays.fill(doFinal, 0, doFinal.length, (byte) 0);
                                throw th;
                            }
                            if (!z2) {
                                try {
                                    // The delivery check runs only when it is not skipped, and it
                                    // runs before anything is delivered.
                                    deviceKeyChannel.timed("delivery_check", new BiometricRelinkTask(deviceKeyChannel, biometricUnlock, 1));
                                    z4 = false;
                                } catch (Throwable th2) {
                                    th = th2;
                                    z4 = false;
                                    Arrays.fill(doFinal, 0, doFinal.length, (byte) 0);
                                    throw th;
                                }
                            }
                            try {
                                // Flag 10 means URL-safe Base64 with no line wraps; the string is
                                // delivered on the main thread.
                                String encodeToString = Base64.encodeToString(doFinal, 10);
                                ContextCompat.getMainExecutor(deviceKeyChannel.activity).execute(new CallbackDispatcher2(i, 4, deviceKeyChannel, encodeToString));
                            } catch (Throwable th2) {
                                th = th2;
                                Arrays.fill(doFinal, 0, doFinal.length, (byte) 0);
                                throw th;
                            }
                            // The plaintext is zeroed on every path, including after it has been
                            // delivered.
                            Arrays.fill(doFinal, 0, doFinal.length, (byte) 0);
                            return;
                        }
                    }
                    // A null cipher or a null result falls through to a generic failure.
                    throw new DeviceKeyChannel.Failure("failed");
                } catch (Exception e2) {
                    if (z4) {
                        deviceKeyChannel.onFailure(e2, i);
                        return;
                    }
                    deviceKeyChannel.reportError(
                            z2 && e2 instanceof KeyPermanentlyInvalidatedException
                            ? new DeviceKeyChannel.Failure("keyInvalidated") : e2, null, i);
                    return;
                }
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public DecryptRunnable(DeviceKeyChannel deviceKeyChannel, int i, boolean z, Cipher cipher, byte[] bArr, DeviceKeyChannel.BiometricUnlock biometricUnlock) {
        this.channel = deviceKeyChannel;
        this.requestId = i;
        this.skipDeliveryCheck = z;
        this.cipher = cipher;
        this.data = bArr;
        this.unlock = biometricUnlock;
    }
}
