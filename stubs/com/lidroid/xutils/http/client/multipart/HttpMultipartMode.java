package com.lidroid.xutils.http.client.multipart;

/* Stand-in for xUtils 2 (not served by any registry): a small replacement over HttpURLConnection with only the members the app calls. */
public enum HttpMultipartMode { STRICT, BROWSER_COMPATIBLE }
