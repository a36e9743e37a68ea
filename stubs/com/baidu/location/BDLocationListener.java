package com.baidu.location;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
