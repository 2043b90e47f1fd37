/*
 * Shows the resend countdown on the main thread, using the message's what field as the seconds
 * left.
 */
package com.lannotor.carstop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

/** 手机验证页：显示剩余秒数，到 0 时可重新获取。 */
public class PhoneChangeCountdownHandler extends Handler {
	private final PhoneChangeActivity activity;

	public PhoneChangeCountdownHandler(PhoneChangeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what > 0) {
			activity.countdownText.setText(msg.what + "秒后可重新获取");
		} else {
			// At zero the counter is reset to 120 for the next send, and the send button is
			// enabled again.
			activity.countdownSeconds = 120;
			activity.countdownText.setText("");
			View send = activity.findViewById(com.lannotor.carstop.R.id.btn_send_code);
			send.setEnabled(true);
		}
	}
}
