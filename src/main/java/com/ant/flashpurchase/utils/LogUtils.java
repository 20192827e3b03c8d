package com.ant.flashpurchase.utils;

import android.util.Log;

/**
 * Log工具类
 */
public final class LogUtils {
    private LogUtils() {

    }

    /**
     * Logs at error level. A null message is logged as "null" (Log rejects null messages).
     */
    public static void e(String tag, String msg) {
        Log.e(tag, msg == null ? "null" : msg);
    }
}
