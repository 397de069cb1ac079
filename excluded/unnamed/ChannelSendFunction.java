/*
 * Adapts a one-argument Kotlin function onto a producer scope used as a send channel. Kind 0 casts
 * the argument to FrameInfo and any other kind casts it to FrameNumber; both pass it to the
 * channel's m method and return Unit.
 */
package unnamed;

import androidx.camera.camera2.pipe.FrameInfo;
import androidx.camera.camera2.pipe.FrameNumber;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.channels.SendChannel;

public final class ChannelSendFunction implements Function1 {

    public final int kind;
    public final ProducerScope scope;

    public ChannelSendFunction(ProducerScope scope, int kind) {
        this.kind = kind;
        this.scope = scope;
    }

    @Override
    public final Object invoke(Object o) {
        Unit unit = Unit.INSTANCE;
        SendChannel channel = this.scope;
        switch (this.kind) {
            case 0: {
                channel.m((FrameInfo) o);
                return unit;
            }
            default: {
                channel.m((FrameNumber) o);
                return unit;
            }
        }
    }
}
