/*
 * Sends requests to the red-packet servlet as JSON, putting the service name in a header object
 * and the caller's body beside it.
 */
package cn.selvolia.typ.com.utils;

import android.content.Context;

import cn.selvolia.typ.com.http.JsonHttpResponseHandler;

import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 红包服务: posts {"header":{"service":…},"body":…} as JSON to the red-packet servlet.
 */
public class HbServletClient {

	public static void post(Context context, String service, JSONObject body, JsonHttpResponseHandler handler) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("header", new JSONObject().put("service", service));
			jsonObject.put("body", body);
			// The envelope goes out as UTF-8 bytes in an application/json entity; on a JSON or
			// encoding error the stack trace is printed, no request is sent and the handler is
			// never called.
			ByteArrayEntity entity = new ByteArrayEntity(jsonObject.toString().getBytes("UTF-8"));
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
			TPYHttpClient.post(context, "http://203.0.113.10:8090/redPacket/appRmiServlet", entity, "application/json", handler);
		} catch (JSONException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
