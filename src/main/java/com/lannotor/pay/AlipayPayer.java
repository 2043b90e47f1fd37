/*
 * Same flow as AliPayUtil2, but the outcome goes to the activity itself, which must implement
 * PayResultListener because the main-thread callback casts it.
 */
package com.lannotor.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/** 用支付宝 SDK 支付订单串，结果（resultStatus 9000 为成功）交给页面的 PayResultListener。 */
public class AlipayPayer {
	private final Activity activity;

	public AlipayPayer(Activity activity) {
		this.activity = activity;
	}

	public void pay(final String orderInfo) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				// Blocking SDK call, kept off the main thread; true shows the SDK's loading
				// indicator.
				Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				final boolean paid = "9000".equals(result.get("resultStatus"));
				handler.post(new Runnable() {
					public void run() {
						PayResultListener listener = (PayResultListener) activity;
						if (paid) {
							listener.onPaySucceeded();
						} else {
							listener.onPayFailed();
						}
					}
				});
			}
		}).start();
	}
}
