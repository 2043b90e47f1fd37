/*
 * Puts a verification code read from a text message into the code field; msg.obj must hold the
 * code as a String.
 */
package com.lannotor.carstop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 短信里读到的验证码填入手机验证页。 */
public class PhoneChangeSmsHandler extends Handler {
	private final PhoneChangeActivity activity;

	public PhoneChangeSmsHandler(PhoneChangeActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.codeInput.setText((String) msg.obj);
	}
}
