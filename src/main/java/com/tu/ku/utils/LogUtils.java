/*
 * Sends debug lines to the platform log under one fixed tag.
 */
package com.tu.ku.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "tuku";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
