/*
 * Logs an error message and its throwable under the tag "tracer".
 */
package com.renvenix.golo.utils;

import android.util.Log;

public final class LogUtils {

    public static void error(String msg, Throwable e) {
        Log.e("tracer", msg, e);
    }

}
