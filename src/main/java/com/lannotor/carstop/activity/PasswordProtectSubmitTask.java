/*
 * Submits the security question and answer in the background, shows the server's message, and
 * closes the page when flag is 1.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** 设置密保 {userId, question, answer}：回复 {flag, msg}，成功后关闭页面。 */
public class PasswordProtectSubmitTask extends AsyncTask<String, Void, String> {
	private final PasswordProtectSetActivity activity;
	/**
	 * Filled in the constructor on the UI thread, so the background thread only reads it.
	 */
	private final Map<String, String> params = new HashMap<String, String>();

	public PasswordProtectSubmitTask(PasswordProtectSetActivity activity, String question, String answer) {
		this.activity = activity;
		params.put("userId", activity.userName);
		params.put("question", question);
		params.put("answer", answer);
	}

	@Override
	protected String doInBackground(String... urls) {
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		// A null response means the request failed.
		if (s == null) {
			Toast.makeText(activity, "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONObject json = new JSONObject(s);
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			// Any other flag, including a missing one read as 0, keeps the page open so the user
			// can retry.
			if (json.optInt("flag") == 1) {
				activity.finish();
			}
		} catch (Exception e) {
			Toast.makeText(activity, "设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
