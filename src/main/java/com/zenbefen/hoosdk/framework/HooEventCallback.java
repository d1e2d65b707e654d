package com.zenbefen.hoosdk.framework;

/** An event a running mini program sends to the app; the app answers through the HooJsCallback. */
public interface HooEventCallback {
    /**
     * type and event name the message. The answer goes back through callback.invoke.
     */
    void onHooEventReceive(String type, String event, Object data, HooJsCallback callback);
}
