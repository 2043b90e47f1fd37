/*
 * Handles the profile-edit reply. On flag 1 it hands the edited value and the activity's
 * updateType back to the caller with result code 400 and closes the edit screen. Otherwise it
 * shows a toast and the screen stays open.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 资料修改的回复 {flag, msg}：成功时把新值（info）和字段（update）交回资料页（结果码 400）。 */
public class PersonLoadTask implements HttpCallback {
	private final UpdateActivity activity;
	private final String content;

	public PersonLoadTask(UpdateActivity activity, String content) {
		this.activity = activity;
		this.content = content;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.optInt("flag") != 1) {
				Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
				return;
			}
			// content is the value given at construction and is not read again from the screen.
			Intent data = new Intent();
			data.putExtra("info", content);
			data.putExtra("update", activity.updateType);
			activity.setResult(400, data);
			activity.finish();
		} catch (JSONException e) {
			Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
		}
	}
}
