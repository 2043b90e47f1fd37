/*
 * Bound to the main looper, so messages can be sent from any thread and still update the captcha
 * EditText. Each message's obj must be a String.
 */
package com.lannotor.carstop.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** 短信里读到的验证码填入找回密码页。 */
public class CaptchaHandler extends Handler {
	private final FindPwdActivity activity;

	public CaptchaHandler(FindPwdActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.captchaEdit.setText((String) msg.obj);
	}
}
