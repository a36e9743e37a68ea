package cn.selvolia.typ.com.http;

/**
 * The app's request parameters: android-async-http's.
 */
public class RequestParams extends com.loopj.android.http.RequestParams {
}
