package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
public class SDKInitializer {
    private static Geocoder geocoder;

    /** The reverse geocoding of the map's search hands on to the platform's Geocoder of this context. */
    public static void initialize(Context applicationContext) {
        geocoder = new Geocoder(applicationContext);
    }

    public static Geocoder getGeocoder() {
        return geocoder;
    }
}
