/*
 * Thin static wrappers over android.util.Log, one method per level; log and logInfo add no
 * behaviour of their own.
 */
package com.renvenix.golo.log;

import android.util.Log;

/**
 * @ClassName Logger
 * @Description 按级别输出日志
 */
public final class Logger {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    /**
     * Writes at debug level, exactly as debug does.
     */
    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Writes at info level, exactly as info does.
     */
    public static void logInfo(String tag, String msg) {
        Log.i(tag, msg);
    }
}
