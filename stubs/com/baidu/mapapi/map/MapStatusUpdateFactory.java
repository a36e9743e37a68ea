package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLng(LatLng latLng) {
        return new MapStatusUpdate(latLng);
    }
}
