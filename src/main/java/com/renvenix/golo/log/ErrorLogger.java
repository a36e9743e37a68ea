/*
 * Writes an error message and its throwable to the Android error log under a fixed tag.
 */
package com.renvenix.golo.log;

import android.util.Log;

/**
 * @ClassName ErrorLogger
 * @Description 简易版Logger
 */
public final class ErrorLogger {

    public static void logError(String errorInfo, Throwable throwable) {
        Log.e("weige",errorInfo,throwable);
    }
}
