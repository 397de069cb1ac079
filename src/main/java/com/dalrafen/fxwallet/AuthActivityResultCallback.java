/*
 * Turns the result of a launched activity into an outcome on the DeviceKeyChannel, acting only for
 * the request the channel is still waiting on.
 */
package com.dalrafen.fxwallet;

import android.app.Activity;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class AuthActivityResultCallback implements ActivityResultCallback<ActivityResult> {
    public final DeviceKeyChannel channel;

    public AuthActivityResultCallback(DeviceKeyChannel deviceKeyChannel) {
        this.channel = deviceKeyChannel;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        DeviceKeyChannel deviceKeyChannel = this.channel;
        Integer pendingId = deviceKeyChannel.pendingId;
        // pendingId is cleared before the checks, so each result is consumed once, even when it is
        // stale and nothing gets reported.
        deviceKeyChannel.pendingId = null;
        // The Integer is unboxed for the comparison with generation, which is why the null check
        // comes first.
        if (pendingId != null && !deviceKeyChannel.disposed && deviceKeyChannel.generation == pendingId && deviceKeyChannel.pendingResult != null) {
            // Any result code but RESULT_OK reports the request as cancelled.
            if (result.getResultCode() == Activity.RESULT_OK) {
                deviceKeyChannel.notifyResult(null);
            } else {
                deviceKeyChannel.reportError(new DeviceKeyChannel.Failure("cancelled"), null, deviceKeyChannel.generation);
            }
        }
    }
}
