package com.zenbefen.hoosdk.framework;

/** The app's reply to a mini program's event. */
public interface HooJsCallback {
    /**
     * data is the answer itself, of whatever type the event calls for.
     */
    void invoke(Object data);
}
