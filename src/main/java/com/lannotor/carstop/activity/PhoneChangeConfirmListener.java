/*
 * Final step of phone verification: checks the new password and posts it with the verified phone
 * number. On success it saves the encoded value as the stored password and closes the page.
 */
package com.lannotor.carstop.activity;

import android.view.View;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** 手机验证第三步：新密码（6-16 位，两次一致）提交 {userId, password}，成功后关闭页面。 */
public class PhoneChangeConfirmListener implements View.OnClickListener {
	private final PhoneChangeActivity activity;

	public PhoneChangeConfirmListener(PhoneChangeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String password = activity.newPasswordInput.getText().toString().trim();
		// Length is counted after trimming: 6 and 16 characters pass, while 5 or 17 fail.
		if (password.length() < 6 || password.length() > 16) {
			activity.showToast("请输入6-16位的新密码!");
			return;
		}
		if (!password.equals(activity.confirmPasswordInput.getText().toString().trim())) {
			activity.showToast("两次输入密码不匹配!");
			return;
		}
		// Stored on the activity before the request, so it is set even if the server rejects the
		// change.
		activity.newPassword = password;
		HashMap params;
		try {
			params = activity.buildPasswordParams(activity.prefs.getString("user_name", ""), password);
		} catch (Exception e) {
			return;
		}
		// The phone added here is the one the code was sent to, not whatever the input holds now.
		params.put("tel", activity.phoneNumber);
		// Read after buildPasswordParams, so the saved value matches what was sent.
		final String encrypted = (String) params.get("password");
		HttpClient.post(ApiUrls.CHANGE_PASSWORD, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					activity.showToast(json.optString("msg"));
					if (json.optInt("flag") == 1) {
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
