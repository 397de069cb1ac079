/*
 * Builds one of two Firebase components on demand. Which one depends on an integer kind fixed at
 * construction, and the same qualifier is passed into whichever path runs. Dependencies come from
 * the container only when create runs, so the factory itself keeps just the kind and the
 * qualifier.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import com.google.firebase.heartbeatinfo.DefaultHeartBeatController;
import com.google.firebase.heartbeatinfo.HeartBeatConsumer;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.util.concurrent.Executor;

public final class SwitchingComponentFactory implements ComponentFactory {
    public final int kind;
    public final Qualified qualified;

    public SwitchingComponentFactory(Qualified qualified, int kind) {
        this.kind = kind;
        this.qualified = qualified;
    }

    @Override // com.google.firebase.components.ComponentFactory
    public final Object create(ComponentContainer componentContainer) {
        int kind = this.kind;
        Qualified qualified = this.qualified;
        // kind 0 builds the heartbeat controller; any other kind is handled by the messaging registrar
        switch (kind) {
            case 0:
                // Here the qualifier picks which executor the container hands to the new heartbeat
                // controller.
                return new DefaultHeartBeatController((Context) componentContainer.get(Context.class), ((FirebaseApp) componentContainer.get(FirebaseApp.class)).f(), componentContainer.f(HeartBeatConsumer.class), componentContainer.b(UserAgentPublisher.class), (Executor) componentContainer.e(qualified));
            default:
                // The registrar receives the same qualifier and container and decides from them
                // what to build.
                return FirebaseMessagingRegistrar.a(qualified, componentContainer);
        }
    }
}
