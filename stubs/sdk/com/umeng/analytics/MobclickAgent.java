package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng's analytics SDK (com.umeng.analytics.MobclickAgent): the called members only.
 * The served jar (com.umeng.umsdk:analytics with :common) fails the JVM's bytecode verifier under
 * Robolectric, so events are only written to the log here.
 */
public class MobclickAgent {
    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, "");
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i("MobclickAgent", eventId + " " + label);
    }
}
