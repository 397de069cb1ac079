// Stand-in for the Flutter engine's BinaryMessenger (the engine is a host program, not rebuilt
// here): it keeps each channel's handler so the Dart side, played by a test or the launcher, can
// call it and read the reply, and it keeps what the native side sends to Dart.
package io.flutter.plugin.common;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BinaryMessenger {
    public interface TaskQueue {}

    /** One reply to a Dart call: a success value, an error, or not implemented. */
    public static final class Reply implements MethodChannel.Result {
        public boolean replied;
        public boolean notImplemented;
        public Object value;
        public String errorCode;
        public Object errorDetails;

        @Override
        public void success(Object result) {
            replied = true;
            value = result;
        }

        @Override
        public void error(String code, String message, Object details) {
            replied = true;
            errorCode = code;
            errorDetails = details;
        }

        @Override
        public void notImplemented() {
            replied = true;
            notImplemented = true;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** Calls the native side made to Dart, in order. */
    public final List<MethodCall> sentToDart = new ArrayList<>();

    /**
     * A marker only: handlers still run on the calling thread, not on a background thread as in
     * Flutter.
     */
    public TaskQueue makeBackgroundTaskQueue() {
        return new TaskQueue() {};
    }

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    void send(String channel, MethodCall call) {
        sentToDart.add(new MethodCall(channel + "#" + call.method, call.arguments));
    }

    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    /** The Dart side calls a method on a channel; a channel without a handler is not implemented. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) reply.notImplemented();
        else handler.onMethodCall(new MethodCall(method, arguments), reply);
        return reply;
    }
}
