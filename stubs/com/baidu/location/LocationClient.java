package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
/* start() hands on the platform LocationManager's last fix to the listeners, on the main thread. */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<>();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    /**
     * The option is ignored here, unlike the Baidu SDK, where a scan span makes start deliver
     * repeated fixes.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        for (String provider : manager.getProviders(true)) {
            try {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (fix == null || last.getTime() > fix.getTime())) {
                    fix = last;
                }
            } catch (SecurityException ignored) {
            }
        }
        if (fix != null) {
            BDLocation location = new BDLocation(fix);
            new Handler(Looper.getMainLooper()).post(() -> {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            });
        }
    }

    public void stop() {
    }
}
