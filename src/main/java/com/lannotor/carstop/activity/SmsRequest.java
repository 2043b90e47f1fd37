/*
 * Sends one register-screen request on a background thread and handles the reply on the UI thread.
 * Type 1 asks for a code and any other type registers. A reply with flag 1 starts the code
 * countdown for type 1 or finishes the screen otherwise, while any other flag only shows the
 * server's message.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONObject;

import java.util.Map;

/**
 * 注册页的请求：1 发验证码 {phone}，回复 {flag, msg, time}；2 注册，回复 {flag, msg}，成功后回到登录页。
 */
public class SmsRequest extends AsyncTask<Void, Void, String> {
	private final UserRegisterActivity activity;
	private final int type;
	private final Map params;

	public SmsRequest(UserRegisterActivity activity, int type, Map params) {
		this.activity = activity;
		this.type = type;
		this.params = params;
	}

	@Override
	protected String doInBackground(Void... voids) {
		return HttpClient.postForm(type == 1 ? ApiUrls.SMS_CODE : ApiUrls.REGISTER, params);
	}

	@Override
	protected void onPostExecute(String s) {
		// A null body is treated as a network failure.
		if (s == null) {
			Toast.makeText(activity, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject json = new JSONObject(s);
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			if (json.optInt("flag") != 1) {
				return;
			}
			if (type == 1) {
				activity.timestamp = json.optString("time");
				activity.codeInput.setEnabled(true);
				activity.sendCodeButton.setEnabled(false);
				activity.countdownHandler.post(activity.countdownRunnable);
			} else {
				activity.finish();
			}
		} catch (Exception e) {
			// Also catches a reply that is not JSON.
			Toast.makeText(activity, "请求失败", Toast.LENGTH_SHORT).show();
		}
	}
}
