/*
 * Routes the app's network calls through one shared AsyncHttpClient: post prefixes a path with the
 * base server URL read from resources, postUrl and getUrl take absolute URLs, and the entity
 * overload sends a raw body with its content type. A static block applies the JVM proxy properties
 * once, when the class loads, so they must be set before the first use.
 */
package cn.selvolia.typ.com.utils;

import android.content.Context;

import cn.selvolia.typ.com.R;
import cn.selvolia.typ.com.SrTpyApplication;
import cn.selvolia.typ.com.http.AsyncHttpResponseHandler;
import cn.selvolia.typ.com.http.JsonHttpResponseHandler;
import cn.selvolia.typ.com.http.RequestParams;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.HttpEntity;

/**
 * 网络请求: post on the base server (its URL is the string resource base_url), postUrl/getUrl on
 * absolute URLs. The standard http.proxyHost/http.proxyPort setting, when given, carries every request.
 */
public class TPYHttpClient {
	private static final AsyncHttpClient client = new AsyncHttpClient();

	static {
		String proxyHost = System.getProperty("http.proxyHost");
		if (proxyHost != null && proxyHost.length() > 0) {
			// The port defaults to 80 when only the host is set; a port that is not a number makes
			// parseInt throw while the class loads.
			client.setProxy(proxyHost, Integer.parseInt(System.getProperty("http.proxyPort", "80")));
		}
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		// The path is appended to base_url as is, so with base_url ending in "/api/",
		// "Car/UpdateCarRec" becomes ".../api/Car/UpdateCarRec"; the resource needs its trailing
		// slash.
		client.post(SrTpyApplication.getInstance().getString(R.string.base_url) + url, params, responseHandler);
	}

	public static void postUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.post(url, params, responseHandler);
	}

	public static void getUrl(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(url, params, responseHandler);
	}

	public static void post(Context context, String url, HttpEntity entity, String contentType,
			JsonHttpResponseHandler responseHandler) {
		client.post(context, url, entity, contentType, responseHandler);
	}
}
