package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush push SDK: no push service runs here. The called members keep their
 * meaning (page statistics on resume and pause, clearing shown notifications) and do nothing.
 */
public class JPushInterface {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void clearAllNotifications(Context context) {
    }
}
