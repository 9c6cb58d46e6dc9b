/*
 * Wraps android.util.Log at four levels, always under the single tag TAG.
 */
package com.belnelia.doctorstudio.utils;

import android.util.Log;

/**
 * 日志工具, all lines under one tag
 */
public class LogUtils {
    private static final String TAG = "DoctorStudio";

    public static void d(String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
