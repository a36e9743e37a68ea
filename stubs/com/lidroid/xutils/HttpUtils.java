package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/* Stand-in for xUtils 2 (not served by any registry): a small replacement over HttpURLConnection with only the members the app calls. */
/* download() runs on a thread of its own (HttpURLConnection honours http.proxyHost) and calls back on the main thread. */
public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * This stub returns nothing, so a started download cannot be cancelled, unlike xUtils 2, whose
     * download returns an HttpHandler that can cancel it.
     */
    public void download(HttpRequest.HttpMethod method, String url, String target, RequestParams params,
            RequestCallBack<File> callBack) {
        new Thread(() -> {
            main.post(callBack::onStart);
            File file = new File(target);
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod(method.name());
                for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                if (params.getBodyEntity() != null) {
                    connection.setDoOutput(true);
                    try (OutputStream out = connection.getOutputStream()) {
                        params.getBodyEntity().writeTo(out);
                    }
                }
                int status = connection.getResponseCode();
                if (status >= 300) {
                    throw new HttpException(status, connection.getResponseMessage());
                }
                long total = connection.getContentLengthLong();
                file.getParentFile().mkdirs();
                long current = 0;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        out.write(buffer, 0, read);
                        current += read;
                        long done = current;
                        main.post(() -> callBack.onLoading(total, done, false));
                    }
                }
                main.post(() -> callBack.onSuccess(new ResponseInfo<>(file, status)));
            } catch (HttpException e) {
                main.post(() -> callBack.onFailure(e, e.getMessage()));
            } catch (IOException e) {
                HttpException error = new HttpException(0, e.toString());
                main.post(() -> callBack.onFailure(error, e.toString()));
            }
        }, "xutils-download").start();
    }
}
