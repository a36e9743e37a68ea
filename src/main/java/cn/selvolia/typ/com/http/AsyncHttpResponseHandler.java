package cn.selvolia.typ.com.http;

/**
 * The app's response handler: android-async-http's, called back on the thread that made the request.
 */
public abstract class AsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
}
