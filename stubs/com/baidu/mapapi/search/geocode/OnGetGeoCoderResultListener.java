package com.baidu.mapapi.search.geocode;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
public interface OnGetGeoCoderResultListener {
    void onGetGeoCodeResult(GeoCodeResult result);

    void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
