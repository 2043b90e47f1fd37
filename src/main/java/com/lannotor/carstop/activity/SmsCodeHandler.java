/*
 * Puts the code carried in msg.obj, which must be a String, into the register screen's code field
 * on the main thread.
 */
package com.lannotor.carstop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 短信里读到的验证码填入注册页。 */
public class SmsCodeHandler extends Handler {
	private final UserRegisterActivity activity;

	public SmsCodeHandler(UserRegisterActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.codeInput.setText((String) msg.obj);
	}
}
