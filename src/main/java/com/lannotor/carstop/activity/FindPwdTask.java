/*
 * Posts a prebuilt form map and interprets the reply according to mode. The activity's sending
 * flag is cleared on each failure path shown below.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;

import com.lannotor.carstop.http.HttpClient;

import org.json.JSONObject;

import java.util.Map;

/**
 * 找回密码的请求：1 发验证码 {tel}，回复 {flag, msg, time}，成功后倒计时；3 重置密码，回复 {flag, msg}，成功后关闭页面。
 */
public class FindPwdTask extends AsyncTask<String, Void, String> {
	private final FindPwdActivity activity;
	private final int mode;
	private final Map params;

	public FindPwdTask(FindPwdActivity activity, int mode, Map params) {
		this.activity = activity;
		this.mode = mode;
		this.params = params;
	}

	@Override
	protected String doInBackground(String... urls) {
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		// A null body is reported as a network failure.
		if (s == null) {
			activity.sending = false;
			activity.showToast("网络连接失败，请检查网络");
			return;
		}
		try {
			JSONObject json = new JSONObject(s);
			activity.showToast(json.optString("msg"));
			boolean ok = json.optInt("flag") == 1;
			// A mode 1 success disables the send button and runs countdownTask at once, which
			// shows the first remaining-seconds text; sending stays set. Any other mode only
			// finishes the page on success.
			if (mode == 1) {
				if (ok) {
					activity.timestamp = json.optString("time");
					activity.sendCodeButton.setEnabled(false);
					activity.countdownTask.run();
				} else {
					activity.sending = false;
				}
			} else if (ok) {
				activity.finish();
			}
		} catch (Exception e) {
			activity.sending = false;
			activity.showToast("请求失败");
		}
	}
}
