package unnamed;

import androidx.lifecycle.Observer;

import com.google.firebase.messaging.RemoteMessage;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

/**
 * Routes lifecycle updates; kind 0 expects a RemoteMessage, any other value a String.
 */
public final class MessagingObserver implements Observer {

    public final int kind;
    public final FlutterFirebaseMessagingPlugin instance;

    public MessagingObserver(FlutterFirebaseMessagingPlugin instance, int kind) {
        this.kind = kind;
        this.instance = instance;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object o) {
        // A value of the wrong type for the kind throws ClassCastException.
        switch (this.kind) {
            case 0:
            {
                FlutterFirebaseMessagingPlugin.f(this.instance, (RemoteMessage) o);
                return;
            }
            default: {
                FlutterFirebaseMessagingPlugin.g(this.instance, (String) o);
                return;
            }
        }
    }
}
