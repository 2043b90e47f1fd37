package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service (an app-store service): it finds no newer version.
 */
public class UmengUpdateAgent {
    public static void update(Context context) {
    }
}
