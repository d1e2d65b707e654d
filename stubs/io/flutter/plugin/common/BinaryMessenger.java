// Stand-in for Flutter's io.flutter.plugin.common.BinaryMessenger: messages travel as Java objects (no byte codec) between the native side and whoever plays the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Sends a message from the native side to the Dart side's handler of the channel; the reply is null when Dart has none. */
    void send(String channel, Object message, BinaryReply callback);

    /** Sets (or clears, with null) the native side's handler of the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
