/*
 * Runs on the main looper and treats msg.what as the seconds left, as sent by CountdownRunnable.
 */
package com.lannotor.carstop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 注册页的发送按钮：倒计时中显示剩余秒数，到 0 时可重新获取。 */
public class CountdownHandler extends Handler {
	private final UserRegisterActivity activity;

	public CountdownHandler(UserRegisterActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what > 0) {
			activity.sendCodeButton.setText(msg.what + "秒后重新获取");
		} else {
			// At zero the counter is reset to 120, so the next countdown starts over, and the
			// button becomes usable again.
			activity.countdown = 120;
			activity.sendCodeButton.setEnabled(true);
			activity.sendCodeButton.setText("获取验证码");
		}
	}
}
