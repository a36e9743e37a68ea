package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
public class InfoWindow {
    final View view;
    final LatLng position;

    /**
     * yOffset is ignored in this stub, unlike the Baidu SDK, which shifts the window by it.
     */
    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
    }
}
