/*
 * Hands a key event to a key embedder responder on whatever thread runs it. The stored key pair,
 * timestamp and event are passed to one of two static responder methods: mode 0 selects b and
 * every other mode selects a. All inputs are fixed in the constructor, so the runnable can be
 * posted and run later without more data.
 */
package unnamed;

import android.view.KeyEvent;

import io.flutter.embedding.android.KeyEmbedderResponder;
import io.flutter.embedding.android.KeyboardMap;

public final class KeyResponderRunnable implements Runnable {
    public final int mode;
    public final KeyboardMap.KeyPair pair;
    public final KeyEmbedderResponder responder;
    public final long timestamp;
    public final KeyEvent event;

    public KeyResponderRunnable(KeyEmbedderResponder responder, KeyboardMap.KeyPair pair, long timestamp, KeyEvent event, int mode) {
        this.mode = mode;
        this.responder = responder;
        this.pair = pair;
        this.timestamp = timestamp;
        this.event = event;
    }

    @Override
    public final void run() {
        KeyEvent event = this.event;
        long timestamp = this.timestamp;
        KeyboardMap.KeyPair pair = this.pair;
        KeyEmbedderResponder responder = this.responder;
        switch (this.mode) {
            case 0:
                KeyEmbedderResponder.b(responder, pair, timestamp, event);
                return;
            default:
                KeyEmbedderResponder.a(responder, pair, timestamp, event);
                return;
        }
    }
}
