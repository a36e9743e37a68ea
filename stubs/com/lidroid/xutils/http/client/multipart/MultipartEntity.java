package com.lidroid.xutils.http.client.multipart;

import java.nio.charset.Charset;

/* Stand-in for xUtils 2 (not served by any registry): a small replacement over HttpURLConnection with only the members the app calls. */
/* Holds the multipart body its caller prepared, in the given charset. */
public class MultipartEntity {
    private final byte[] content;

    public MultipartEntity(HttpMultipartMode mode, String body, Charset charset) {
        this.content = body.getBytes(charset);
    }

    public byte[] getContent() {
        return content;
    }
}
