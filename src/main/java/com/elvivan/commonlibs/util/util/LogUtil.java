package com.elvivan.commonlibs.util.util;

import android.util.Log;

/**
 * Log helper: d with a caller tag, e with the fixed tag. Messages may be null (e.g. a
 * Throwable's localizedMessage), so they are written through String.valueOf.
 */
public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String tag, String msg) {
        Log.d(tag == null ? TAG : tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
