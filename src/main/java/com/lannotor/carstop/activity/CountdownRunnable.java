/*
 * Decrements countdown and sends it as the message's what before testing it, so the final 0 still
 * reaches the handler. For example, starting from 2 it sends 1 and reschedules, then sends 0 and
 * stops.
 */
package com.lannotor.carstop.activity;

/** 注册页验证码倒计时：每秒一次，交给 CountdownHandler 更新按钮。 */
public class CountdownRunnable implements Runnable {
	private final UserRegisterActivity activity;

	public CountdownRunnable(UserRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown--;
		activity.countdownHandler.sendEmptyMessage(activity.countdown);
		if (activity.countdown > 0) {
			activity.countdownHandler.postDelayed(this, 1000);
		}
	}
}
