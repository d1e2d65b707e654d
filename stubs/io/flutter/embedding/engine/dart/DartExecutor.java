// Stand-in for Flutter's io.flutter.embedding.engine.dart.DartExecutor, the engine's messenger; getDartSide() is the messenger of whoever plays the Dart side.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> nativeHandlers = new HashMap<>();
    private final Map<String, BinaryMessageHandler> dartHandlers = new HashMap<>();

    /** The other end: its send reaches the native handlers, and its handlers receive what native code sends. */
    private final BinaryMessenger dartSide = new BinaryMessenger() {
        @Override public void send(String channel, Object message, BinaryReply callback) {
            deliver(nativeHandlers.get(channel), message, callback);
        }

        @Override public void setMessageHandler(String channel, BinaryMessageHandler handler) {
            put(dartHandlers, channel, handler);
        }
    };

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        deliver(dartHandlers.get(channel), message, callback);
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        put(nativeHandlers, channel, handler);
    }

    public BinaryMessenger getDartSide() {
        return dartSide;
    }

    private static void put(Map<String, BinaryMessageHandler> handlers, String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Delivery is synchronous on the caller's thread, unlike Flutter, where the message crosses to
     * the Dart isolate and the reply arrives later on the platform thread.
     */
    private static void deliver(BinaryMessageHandler handler, Object message, BinaryReply callback) {
        BinaryReply reply = callback == null ? r -> { } : callback;
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }
}
