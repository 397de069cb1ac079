package com.dalrafen.fxwallet;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class AuthActivityResultCallback implements ActivityResultCallback<ActivityResult> {
    public final DeviceKeyChannel channel;

    public AuthActivityResultCallback(DeviceKeyChannel deviceKeyChannel) {
        this.channel = deviceKeyChannel;
    }

    @Override
    public final void onActivityResult(ActivityResult obj) {
        DeviceKeyChannel deviceKeyChannel = this.channel;
        ActivityResult activityResult = (ActivityResult) obj;
        Integer num = deviceKeyChannel.pendingId;
        // The pending id is cleared before checking, so a result is handled at most once.
        deviceKeyChannel.pendingId = null;
        // Acts only when the pending request id matches the current one, the channel is live and a
        // result is still waiting; stale results are dropped.
        if (num != null && !deviceKeyChannel.disposed && deviceKeyChannel.generation == num.intValue() && deviceKeyChannel.pendingResult != null) {
            // -1 is the OK result code; anything else reports the request as cancelled.
            if (activityResult.getResultCode() == -1) {
                deviceKeyChannel.notifyResult(null);
            } else {
                deviceKeyChannel.reportError(new DeviceKeyChannel.Failure("cancelled"), null, deviceKeyChannel.generation);
            }
        }
    }
}
