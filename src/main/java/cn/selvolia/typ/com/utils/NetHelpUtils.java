package cn.selvolia.typ.com.utils;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.util.TextUtils;

public class NetHelpUtils {

    /**
     * Synchronized on the class, so only one such request runs at a time. Makes up to retryCount
     * tries; a retryCount of 0 or less returns "" with no request. Returns the body on 200,
     * otherwise the last status code as text or the network message.
     */
    public synchronized static String HttpPost(Context context, String httpUrl,
            HashMap<String, String> httpParams, int retryCount, int timeOutTime) {
        String ret = "";

        HttpURLConnection conn = null;
        OutputStream out = null;

        int CheckCount = 0;
        while (CheckCount < retryCount) {
            try {
                StringBuffer params = new StringBuffer();
                StringBuffer bytesparams = new StringBuffer();
                // same as params but without password fields, safe for logging
                StringBuffer paramsMin = new StringBuffer();
                if (httpParams != null) {
                    for (Iterator<String> it = httpParams.keySet().iterator(); it.hasNext();) {
                        String s = it.next();
                        String value = httpParams.get(s);
                        params.append(s);
                        bytesparams.append(s);

                        params.append("=");
                        bytesparams.append("=");
                        params.append(value);
                        // Values go GB2312-encoded into the body but raw into the logs. A null
                        // value throws here and counts as a failed try.
                        bytesparams.append(URLEncoder.encode(value, "GB2312"));

                        if (it.hasNext()) {
                            params.append("&");
                            bytesparams.append("&");
                        }

                        if ((!s.equalsIgnoreCase("pwd"))
                                && (!s.equalsIgnoreCase("adminPwd"))
                                && (!s.equalsIgnoreCase("userPwd"))
                                && (!s.equalsIgnoreCase("newPwd"))) {
                            paramsMin.append(s);
                            paramsMin.append("=");
                            paramsMin.append(value);
                            if (it.hasNext()) {
                                paramsMin.append("&");
                            }
                        }
                    }
                }

                Log.e("HttpRequest", httpUrl);
                Log.e("PostBody", paramsMin.toString());

                // Values are already percent-encoded ASCII, so the default charset only affects
                // the keys.
                byte[] entitydata = bytesparams.toString().getBytes();

                URL url = new URL(httpUrl);

                conn = (HttpURLConnection)url.openConnection();
                conn.setRequestMethod("POST");
                conn.setUseCaches(false);
                conn.setConnectTimeout(timeOutTime);
                conn.setReadTimeout(timeOutTime);

                conn.setDoOutput(true);

                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setRequestProperty("Content-Length", String.valueOf(entitydata.length));

                out = conn.getOutputStream();
                out.write(entitydata);
                out.flush();
                out.close();
                out = null;

                int responseCode = conn.getResponseCode();
                if (responseCode == 200) {
                    InputStream inStream = conn.getInputStream();
                    // the charset of the reply's Content-Type, GBK when it names none
                    String contentType = conn.getContentType();
                    // Example: "text/html; charset=UTF-8" gives "UTF-8".
                    String encode = contentType != null && contentType.contains("charset=")
                            ? contentType.substring(contentType.indexOf("charset=") + 8).trim() : "";
                    if (TextUtils.isEmpty(encode)) {
                        encode = "GBK";
                    }
                    BufferedReader breader = new BufferedReader(new InputStreamReader(inStream,
                            encode));
                    String result = null;

                    StringBuffer ReceiveUTF8 = new StringBuffer();
                    // readLine drops line breaks, so a multi-line reply is joined without them.
                    while ((result = breader.readLine()) != null) {
                        ReceiveUTF8.append(result);
                    }

                    Log.e("RET", ReceiveUTF8.toString());
                    ret = ReceiveUTF8.toString();

                    break;
                }

                // A non-200 reply, e.g. "404", leads to another try.
                ret = "" + responseCode;
                Log.e("HttpRequest", ("ERROR: " + responseCode));
            }
            catch (Exception e) {
                // Any exception, timeouts included, gives this message and another try.
                ret = "前检查您的网络";
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            CheckCount++;

            try {
                // Waits 3 s after every failed try, the last one included; a 200 breaks out before
                // this.
                Thread.sleep(3000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }
}
