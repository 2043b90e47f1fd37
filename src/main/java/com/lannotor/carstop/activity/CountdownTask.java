/*
 * Unlike the register-page countdown, this one updates the button directly and reschedules through
 * the button's postDelayed. At 0 it does not reschedule and calls resendTask instead.
 */
package com.lannotor.carstop.activity;

/** 找回密码页验证码倒计时：每秒更新按钮，到 0 时交给 ResendTask。 */
public class CountdownTask implements Runnable {
	private final FindPwdActivity activity;

	public CountdownTask(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown--;
		if (activity.countdown > 0) {
			activity.sendCodeButton.setText(activity.countdown + "秒后重新获取");
			activity.sendCodeButton.postDelayed(this, 1000);
		} else {
			activity.resendTask.run();
		}
	}
}
