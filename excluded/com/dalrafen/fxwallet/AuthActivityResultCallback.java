package com.dalrafen.fxwallet;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class AuthActivityResultCallback implements ActivityResultCallback {
    public final DeviceKeyChannel channel;

    public AuthActivityResultCallback(DeviceKeyChannel deviceKeyChannel) {
        this.channel = deviceKeyChannel;
    }

    @Override
    public final void onActivityResult(Object obj) {
        DeviceKeyChannel deviceKeyChannel = this.channel;
        ActivityResult activityResult = (ActivityResult) obj;
        Integer num = deviceKeyChannel.pendingActivityRequest;
        // The pending id is cleared before checking, so a result is handled at most once.
        deviceKeyChannel.pendingActivityRequest = null;
        // Acts only when the pending request id matches the current one, the channel is live and a
        // result is still waiting; stale results are dropped.
        if (num != null && !deviceKeyChannel.released && deviceKeyChannel.requestId == num.intValue() && deviceKeyChannel.pendingResult != null) {
            // -1 is the OK result code; anything else reports the request as cancelled.
            if (activityResult.e == -1) {
                DeviceKeyChannel.notifyResult(deviceKeyChannel, (String) null);
            } else {
                DeviceKeyChannel.failWith$default(deviceKeyChannel, new DeviceKeyChannel.Failure("cancelled"), 0, 6);
            }
        }
    }
}
