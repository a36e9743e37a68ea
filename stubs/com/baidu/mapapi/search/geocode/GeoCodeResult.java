package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/* Stand-in for the Baidu map SDK (a map renderer and location service, not served here): only the members the app calls. */
public class GeoCodeResult extends SearchResult {
}
