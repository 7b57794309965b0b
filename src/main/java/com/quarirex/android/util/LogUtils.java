/*
 * Offers static logging calls for five levels; every method body is empty, so tags and messages
 * are discarded and calls have no effect.
 */
package com.quarirex.android.util;

public class LogUtils {

    public static void LOGD(final String tag, String message) {
    }
    
    public static void LOGV(final String tag, String message) {
    }

    public static void LOGW(final String tag, String message) {
    }
    
    public static void LOGE(final String tag, String message) {
    }

    public static void LOGI(final String tag, String message) {
    }
}
