// Stand-in for the Baidu location SDK's LocationClient (not served): start() reports the location a test set in
// LocationClient.location, else a fix with no position (locType TypeServerError, no address).
package com.baidu.location;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** The fix every started client reports; null reports a fix with no position. */
    public static BDLocation location;

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        BDLocation fix = location != null ? location : new BDLocation();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            if (!started) break;
            listener.onReceiveLocation(fix);
        }
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
