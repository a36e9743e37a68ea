package com.lidroid.xutils.exception;

/* Stand-in for xUtils 2 (not served by any registry): a small replacement over HttpURLConnection with only the members the app calls. */
public class HttpException extends Exception {
    private final int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
