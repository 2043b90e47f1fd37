/*
 * Acts on a poll result on the main looper. Code 1 cancels the pending countdown tick and reports
 * success; any other code polls again a second later while retryLimit is still positive.
 */
package com.lannotor.carstop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 续费结果：已续上则停止倒计时，支付成功；否则一秒后再查，最多 20 次。 */
public class RenewPayPollHandler extends Handler {
	private final RenewPayActivity activity;

	public RenewPayPollHandler(RenewPayActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.countdownHandler.removeCallbacks(activity.countdownTask);
			activity.onPaySucceeded();
		} else if (activity.retryLimit > 0) {
			postDelayed(activity.pollTask, 1000);
		}
	}
}
