package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/* Stand-in for xUtils 2 (not served by any registry): a small replacement over HttpURLConnection with only the members the app calls. */
public class RequestParams {
    final Map<String, String> headers = new LinkedHashMap<>();
    HttpEntity bodyEntity;

    public void addHeader(String name, String value) {
        // A repeated name replaces the earlier value here, while xUtils addHeader keeps both.
        headers.put(name, value);
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public HttpEntity getBodyEntity() {
        return bodyEntity;
    }
}
