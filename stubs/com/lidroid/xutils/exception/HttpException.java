package com.lidroid.xutils.exception;

/* Stand-in for xUtils 2 (not served by any registry): a small replacement over HttpURLConnection with only the members the app calls. */
public class HttpException extends Exception {
    public HttpException(int exceptionCode, String message) {
        // The code is dropped in this stub, unlike xUtils, which keeps it for getExceptionCode.
        super(message);
    }
}
