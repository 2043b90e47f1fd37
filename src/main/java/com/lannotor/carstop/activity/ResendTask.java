/*
 * Ends the resend wait on the password reset screen: resets countdown to 120, clears sending, and
 * re-enables the code button with its label.
 */
package com.lannotor.carstop.activity;

/** 找回密码页：倒计时结束，可以重新获取验证码。 */
public class ResendTask implements Runnable {
	private final FindPwdActivity activity;

	public ResendTask(FindPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.countdown = 120;
		activity.sending = false;
		activity.sendCodeButton.setEnabled(true);
		activity.sendCodeButton.setText("获取验证码");
	}
}
