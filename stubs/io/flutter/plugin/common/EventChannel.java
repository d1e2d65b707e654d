// Stand-in for Flutter's io.flutter.plugin.common.EventChannel: the Dart side listens with a "listen"/"cancel" MethodCall; events go to the Dart side's handler of the channel.
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(final StreamHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            MethodCall call = (MethodCall) message;
            // A new listen here leaves an earlier stream open; Flutter cancels it first.
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, new EventSink() {
                    @Override public void success(Object event) { messenger.send(name, MethodChannel.Envelope.success(event), null); }
                    @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
                        messenger.send(name, MethodChannel.Envelope.error(errorCode, errorMessage, errorDetails), null);
                    }
                    @Override public void endOfStream() { messenger.send(name, null, null); }
                });
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
            }
            // Replies success even to a cancel with no stream, where Flutter replies an error.
            reply.reply(MethodChannel.Envelope.success(null));
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
