/*
 * Validates the old, new and confirmation passwords through the activity, then posts the change.
 * On success it saves the new value as the stored password and closes the page. Each activity
 * check returns an empty string to stop the flow, and in that case nothing is sent.
 */
package com.lannotor.carstop.activity;

import android.view.View;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 修改密码：旧密码、新密码（6-16 位）与确认一致后提交 {password, userId, 新密码}，回复 {flag, msg}；成功后关闭页面。
 */
public class PasswordUpdateSubmitListener implements View.OnClickListener {
	private final PasswordUpdateActivity activity;

	public PasswordUpdateSubmitListener(PasswordUpdateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// An empty result means the old password was rejected.
		String oldPassword = activity.registerConnectionReceiver();
		if (oldPassword.length() == 0) {
			return;
		}
		String newPassword = activity.validateNewPassword();
		if (newPassword.length() == 0) {
			return;
		}
		// The confirmation is trimmed, like the new password, before the two are compared.
		if (!newPassword.equals(activity.confirmPasswordInput.getText().toString().trim())) {
			activity.showToast("两次输入密码不匹配!");
			return;
		}
		HashMap params;
		try {
			params = activity.buildUpdateParams(activity.prefs.getString("user_name", ""), oldPassword, newPassword);
		} catch (Exception e) {
			// If the parameters cannot be built, nothing is sent.
			return;
		}
		// Kept for the callback, which saves it only after the server reports success.
		final String encrypted = (String) params.get("");
		HttpClient.post(ApiUrls.UPDATE_PASSWORD, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					activity.showToast(json.optString("msg"));
					if (json.optInt("flag") == 1) {
						// MainActivity routes to the main screen only while this stored password
						// is non-empty.
						activity.prefs.edit().putString("password", encrypted).commit();
						activity.finish();
					}
				} catch (JSONException e) {
					activity.showToast("修改失败");
				}
			}
		}, activity, "提交中...");
	}
}
