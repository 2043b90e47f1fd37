package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for Tencent XG push's manager. Push is a plain stand-in: registering makes a device
 * token locally (kept in the app's preferences, so the same device keeps it) and reports it to the
 * callback on the main thread; no message ever arrives.
 */
public class XGPushManager {
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        SharedPreferences p = context.getSharedPreferences("xg_push_stand_in", Context.MODE_PRIVATE);
        String token = p.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            p.edit().putString("token", token).apply();
        }
        final String made = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(made, 0);
                }
            }
        });
    }
}
