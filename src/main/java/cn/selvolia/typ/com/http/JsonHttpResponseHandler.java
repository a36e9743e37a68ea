package cn.selvolia.typ.com.http;

/**
 * The app's JSON response handler: android-async-http's.
 */
public class JsonHttpResponseHandler extends com.loopj.android.http.JsonHttpResponseHandler {
}
