package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
public class ReverseGeoCodeResult extends SearchResult {
    private String address;

    public String getAddress() {
        return address;
    }

    void setAddress(String address) {
        this.address = address;
        this.error = ERRORNO.NO_ERROR;
    }
}
