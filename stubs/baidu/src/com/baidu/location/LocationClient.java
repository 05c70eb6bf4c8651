package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Baidu map and location SDK, which no registry here serves: only the members the
 * app calls, as plain Java. See README, "Stand-ins".
 */
/**
 * Reports the device's location, taken from the system property xia.location ("lat,lng"), to its
 * listeners on the main thread after start(); with the property unset it reports nothing.
 */
public class LocationClient {
    public static final String LOCATION_PROPERTY = "xia.location";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean started;

    public LocationClient(Context context, LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || !value.contains(",")) {
            return;
        }
        String[] parts = value.split(",");
        final BDLocation location = new BDLocation(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
        main.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    for (BDLocationListener l : new ArrayList<>(listeners)) {
                        l.onReceiveLocation(location);
                    }
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
