package com.dalrafen.fxwallet;

import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Two-stage task chosen by kind: kind 0 wraps kind 1 in a timed "request" step, and kind 1 runs
 * the biometric unlock itself.
 */
public final class BiometricUnlockTask implements Function0 {
    public final int kind;
    public final DeviceKeyChannel channel;
    public final boolean propagateErrors;
    public final int requestId;
    public final Cipher cipher;
    public final byte[] data;
    public final String name;
    public final DeviceKeyChannel.BiometricUnlock unlock;

    @Override
    public final Object invoke() {
        int i = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0:
                DeviceKeyChannel deviceKeyChannel = this.channel;
                boolean z = this.propagateErrors;
                int i2 = this.requestId;
                Cipher cipher = this.cipher;
                byte[] bArr = this.data;
                String str = this.name;
                DeviceKeyChannel.BiometricUnlock biometricUnlock = this.unlock;
                ExecutorService executorService = DeviceKeyChannel.executor;
                try {
                    deviceKeyChannel.timed("request", new BiometricUnlockTask(deviceKeyChannel, cipher, bArr, str, z, i2, biometricUnlock));
                } catch (Exception e2) {
                    // When errors are not propagated, they are reported to the channel under this
                    // request id; otherwise they are rethrown to the caller.
                    if (!z) {
                        deviceKeyChannel.onFailure(e2, i2);
                    } else {
                        throw e2;
                    }
                }
                return unit;
            default:
                this.channel.authenticate(this.cipher, this.data, this.name, this.propagateErrors, this.requestId, this.unlock);
                return unit;
        }
    }

    /**
     * Builds the outer kind 0 task.
     */
    public BiometricUnlockTask(DeviceKeyChannel deviceKeyChannel, boolean z, int i, Cipher cipher, byte[] bArr, String str, DeviceKeyChannel.BiometricUnlock biometricUnlock) {
        this.kind = 0;
        this.channel = deviceKeyChannel;
        this.propagateErrors = z;
        this.requestId = i;
        this.cipher = cipher;
        this.data = bArr;
        this.name = str;
        this.unlock = biometricUnlock;
    }

    /**
     * Builds the inner kind 1 task; its parameter order differs from the other constructor, and
     * that is the only thing telling the two apart.
     */
    public BiometricUnlockTask(DeviceKeyChannel deviceKeyChannel, Cipher cipher, byte[] bArr, String str, boolean z, int i, DeviceKeyChannel.BiometricUnlock biometricUnlock) {
        this.kind = 1;
        this.channel = deviceKeyChannel;
        this.cipher = cipher;
        this.data = bArr;
        this.name = str;
        this.propagateErrors = z;
        this.requestId = i;
        this.unlock = biometricUnlock;
    }
}
