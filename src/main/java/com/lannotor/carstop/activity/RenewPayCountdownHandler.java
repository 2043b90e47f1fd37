/*
 * Runs on the main looper and receives the remaining seconds as msg.what. Above zero it schedules
 * the next tick; at zero or below it stops the polling and reports failure.
 */
package com.lannotor.carstop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 续费倒计时：未到 0 再等一秒；到 0 仍未续上，停止查询，支付失败。 */
public class RenewPayCountdownHandler extends Handler {
	private final RenewPayActivity activity;

	public RenewPayCountdownHandler(RenewPayActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what > 0) {
			postDelayed(activity.countdownTask, 1000);
			return;
		}
		activity.pollHandler.removeCallbacks(activity.pollTask);
		activity.onPayFailed();
	}
}
