package com.baidu.location;

import android.location.Location;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
public class BDLocation {
    private final Location location;

    BDLocation(Location location) {
        this.location = location;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public float getRadius() {
        return location.getAccuracy();
    }
}
