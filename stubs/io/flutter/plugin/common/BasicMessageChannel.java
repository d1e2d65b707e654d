// Stand-in for Flutter's io.flutter.plugin.common.BasicMessageChannel (the channel Pigeon code uses): plain messages, no codec.
package io.flutter.plugin.common;

public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    @SuppressWarnings("unchecked")
    public void setMessageHandler(final MessageHandler<T> handler) {
        // Casts each message to T unchecked; Flutter decodes it with the codec.
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> handler.onMessage((T) message, reply::reply));
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
