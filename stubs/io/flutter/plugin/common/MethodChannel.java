// Stand-in for Flutter's io.flutter.plugin.common.MethodChannel: method calls and their replies cross the stand-in messenger as objects.
package io.flutter.plugin.common;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    /** Sends the call to the Dart side; a null reply (no Dart handler) is notImplemented. */
    public void invokeMethod(String method, Object arguments, final Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback == null ? null : reply -> Envelope.deliver(reply, callback));
    }

    public void setMethodCallHandler(final MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall((MethodCall) message, new Result() {
                    @Override public void success(Object result) { reply.reply(Envelope.success(result)); }
                    @Override public void error(String errorCode, String errorMessage, Object errorDetails) {
                        reply.reply(Envelope.error(errorCode, errorMessage, errorDetails));
                    }
                    @Override public void notImplemented() { reply.reply(null); }
                });
            } catch (Exception e) {
                // Details are null here; Flutter passes the exception's stack trace as the error
                // details.
                reply.reply(Envelope.error("error", e.getMessage(), null));
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** The reply of a method call as it crosses the messenger: a value, or an error. */
    public static final class Envelope {
        public final boolean isError;
        public final Object result;
        public final String errorCode;
        public final String errorMessage;

        private Envelope(boolean isError, Object result, String errorCode, String errorMessage) {
            this.isError = isError;
            this.result = result;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public static Envelope success(Object result) { return new Envelope(false, result, null, null); }

        public static Envelope error(String code, String message, Object details) { return new Envelope(true, details, code, message); }

        public static void deliver(Object reply, Result callback) {
            if (reply == null) {
                callback.notImplemented();
            } else if (((Envelope) reply).isError) {
                callback.error(((Envelope) reply).errorCode, ((Envelope) reply).errorMessage, ((Envelope) reply).result);
            } else {
                callback.success(((Envelope) reply).result);
            }
        }
    }
}
