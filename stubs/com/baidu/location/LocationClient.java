// Stand-in for the Baidu location SDK's LocationClient (not served): start() reports the device's last known
// location from Android's LocationManager (GPS, else network) as one fix; with none (or without the location
// permission) a fix with no position (locType TypeServerError). No address lookup: the address fields stay empty.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        BDLocation fix = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            int type = BDLocation.TypeGpsLocation;
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
            if (last != null) {
                fix.setLatitude(last.getLatitude());
                fix.setLongitude(last.getLongitude());
                fix.setRadius(last.getAccuracy());
                fix.setLocType(type);
            }
        } catch (SecurityException noPermission) {
            // Without the location permission the SDK reports a failed fix.
        }
        // Listeners get the one fix synchronously inside start(); the SDK delivers its fixes
        // asynchronously, after start() returns.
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
