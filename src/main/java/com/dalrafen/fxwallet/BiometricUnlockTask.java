/*
 * Wraps one step of a biometric or device-credential unlock as a Kotlin Function0, with kind
 * choosing the step. A kind 0 task runs a kind 1 copy of itself under channel.timed with the label
 * "request". The kind 1 task passes its cipher, data, name, flag, request id and unlock to
 * channel.authenticate. The two constructors differ only in argument order, and that order is what
 * picks kind.
 */
package com.dalrafen.fxwallet;

import javax.crypto.Cipher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BiometricUnlockTask implements Function0 {
    public final int kind;
    public final DeviceKeyChannel channel;
    public final boolean deviceCredential;
    public final int requestId;
    public final Cipher cipher;
    public final byte[] data;
    public final String name;
    public final DeviceKeyChannel.BiometricUnlock unlock;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                try {
                    // The inner task is built with the cipher-first constructor, so it is kind 1
                    // and its invoke reaches authenticate rather than looping back here.
                    this.channel.timed("request", new BiometricUnlockTask(this.channel, this.cipher, this.data, this.name, this.deviceCredential, this.requestId, this.unlock));
                } catch (Exception e) {
                    // On the biometric path errors are reported to the channel under this request
                    // id; on the device-credential path they are rethrown to the caller.
                    if (!this.deviceCredential) {
                        this.channel.onFailure(e, this.requestId);
                    } else {
                        throw e;
                    }
                }
                return Unit.INSTANCE;
            // Any kind other than 0 lands here, and the constructors only ever set 0 or 1.
            default:
                this.channel.authenticate(this.cipher, this.data, this.name, this.deviceCredential, this.requestId, this.unlock);
                return Unit.INSTANCE;
        }
    }

    public BiometricUnlockTask(DeviceKeyChannel channel, boolean deviceCredential, int requestId, Cipher cipher, byte[] data, String name, DeviceKeyChannel.BiometricUnlock unlock) {
        this.kind = 0;
        this.channel = channel;
        this.deviceCredential = deviceCredential;
        this.requestId = requestId;
        this.cipher = cipher;
        this.data = data;
        this.name = name;
        this.unlock = unlock;
    }

    public BiometricUnlockTask(DeviceKeyChannel channel, Cipher cipher, byte[] data, String name, boolean deviceCredential, int requestId, DeviceKeyChannel.BiometricUnlock unlock) {
        this.kind = 1;
        this.channel = channel;
        this.cipher = cipher;
        this.data = data;
        this.name = name;
        this.deviceCredential = deviceCredential;
        this.requestId = requestId;
        this.unlock = unlock;
    }
}
