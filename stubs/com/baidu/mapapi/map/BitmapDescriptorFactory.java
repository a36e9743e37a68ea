package com.baidu.mapapi.map;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
