/*
 * Second step of phone verification: checks the typed code against the number that received it.
 * When the server accepts the code, it remembers the code and shows only the new password step.
 */
package com.lannotor.carstop.activity;

import android.text.TextUtils;
import android.view.View;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** 手机验证第二步：核对验证码 {tel, captcha}，通过后显示设置新密码。 */
public class PhoneChangeVerifyListener implements View.OnClickListener {
	private final PhoneChangeActivity activity;

	public PhoneChangeVerifyListener(PhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String code = activity.codeInput.getText().toString().trim();
		// phoneNumber is set when a code is sent successfully, so verification is refused until
		// then.
		if (TextUtils.isEmpty(activity.phoneNumber)) {
			activity.showToast("请先获取验证码");
			return;
		}
		if (TextUtils.isEmpty(code)) {
			activity.showToast("请输入验证码");
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tel", activity.phoneNumber);
		params.put("captcha", code);
		HttpClient.post(ApiUrls.VERIFY_CODE, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					// Any flag other than 1, including a missing one, shows the server message and
					// keeps the current step.
					if (json.optInt("flag") != 1) {
						activity.showToast(json.optString("msg"));
						return;
					}
					activity.smsCode = code;
					// Hiding both earlier steps leaves the password form as the only visible step.
					activity.step1Layout.setVisibility(View.GONE);
					activity.step2Layout.setVisibility(View.GONE);
					activity.step3Layout.setVisibility(View.VISIBLE);
				} catch (JSONException e) {
					activity.showToast("验证失败");
				}
			}
		}, activity, "验证中...");
	}
}
