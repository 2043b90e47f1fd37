/*
 * Parses the feedback reply on the SuggestAcitvity. The server's msg is toasted whatever the flag,
 * and only flag 1 finishes the page, so after a failure the page and its input remain. Invalid
 * JSON shows a generic failure toast.
 */
package com.lannotor.carstop.activity;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 反馈提交的回复 {flag, msg}：提示，成功后关闭页面。 */
public class FeedbackCallback implements HttpCallback {
	private final SuggestAcitvity activity;

	public FeedbackCallback(SuggestAcitvity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			if (json.optInt("flag") == 1) {
				activity.finish();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
}
