/*
 * First step of phone verification: sends a code to a valid phone number. When the server reports
 * success, it remembers that number, disables the send button and starts the countdown.
 */
package com.lannotor.carstop.activity;

import android.view.View;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** 手机验证第一步：向手机号发验证码 {tel}，成功后开始 120 秒倒计时。 */
public class PhoneChangeSendCodeListener implements View.OnClickListener {
	private final PhoneChangeActivity activity;

	public PhoneChangeSendCodeListener(PhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		final String phone = activity.phoneInput.getText().toString().trim();
		// Invalid numbers are rejected before any request is made.
		if (!activity.isValidPhone(phone)) {
			activity.showToast("请输入正确的手机号");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tel", phone);
		HttpClient.post(ApiUrls.SMS_CODE, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					// The server message is shown for both success and failure.
					activity.showToast(json.optString("msg"));
					if (json.optInt("flag") == 1) {
						// Later steps use this saved number, so editing the input afterwards does
						// not change which phone is verified.
						activity.phoneNumber = phone;
						// v is the tapped send button; the countdown handler enables it again at
						// zero.
						v.setEnabled(false);
						activity.uiHandler.post(activity.countdownRunnable);
					}
				} catch (JSONException e) {
					activity.showToast("发送失败");
				}
			}
		}, activity, "发送中...");
	}
}
