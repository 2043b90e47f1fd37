/*
 * Stand-in for the LogUtils logging library (com.apkfuns.logutils), which no reachable registry
 * serves: the one member the app calls, writing to android.util.Log.
 */
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "LogUtils";

    public static void e(String message) {
        Log.e(TAG, message);
    }
}
