package com.zenbefen.hoosdk.framework;

/** Opens the mini program whose wgt was just released (posted to the main thread). */
public class WgtReleaseCallbackTask implements Runnable {
    private final WgtReleaseCallback callback;

    public WgtReleaseCallbackTask(WgtReleaseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // The SDK, mini program id and finish flag are read from the callback when this runs.
        callback.hooSdk.openWgtInternal(callback.appId, callback.finishLive);
    }
}
