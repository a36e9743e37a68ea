/*
 * Null-safe checks: isEmpty accepts null or zero length, and isBlank also accepts strings that
 * trim() shortens to nothing.
 */
package com.renvenix.golo.utils;

/**
 * 字符串工具类
 */
public final class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
