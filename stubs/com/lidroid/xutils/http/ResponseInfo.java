package com.lidroid.xutils.http;

/* Stand-in for xUtils 2 (not served by any registry): a small replacement over HttpURLConnection with only the members the app calls. */
public class ResponseInfo<T> {
    public final T result;
    public final int statusCode;

    public ResponseInfo(T result, int statusCode) {
        this.result = result;
        this.statusCode = statusCode;
    }
}
