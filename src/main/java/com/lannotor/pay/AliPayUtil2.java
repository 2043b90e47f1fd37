/*
 * Runs PayTask.payV2 on a new thread because the SDK call blocks until the Alipay flow ends. It
 * then posts a Runnable to a main-looper Handler, which calls onSussess or onError on the
 * listener.
 */
package com.lannotor.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * Pays a signed Alipay order string with the Alipay SDK and tells the listener the outcome on the
 * main thread: resultStatus "9000" is paid, anything else is an error.
 */
public class AliPayUtil2 {

    public interface AliPayInfauce {
        void onSussess();

        void onError();
    }

    private final Activity activity;
    private AliPayInfauce listener;

    public AliPayUtil2(Activity activity) {
        this.activity = activity;
    }

    public void setListener(AliPayInfauce listener) {
        this.listener = listener;
    }

    public void pay(final String orderInfo) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // true asks the SDK to show its loading indicator while it works.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                final boolean paid = "9000".equals(result.get("resultStatus"));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is read when the result arrives, so one set after pay was
                        // called still hears it; with no listener, the result is dropped.
                        if (listener == null) {
                            return;
                        }
                        if (paid) {
                            listener.onSussess();
                        } else {
                            listener.onError();
                        }
                    }
                });
            }
        }).start();
    }
}
