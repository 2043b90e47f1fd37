/*
 * Handles the reply to a claim request. When the reply parses, the server's msg is shown, and a
 * flag of 1 also opens the code screen for the publish id given at construction.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 领取优惠的回复 {flag, msg}：提示；领到后打开这条优惠的“我的优惠码”。 */
public class PublishCallback implements HttpCallback {
	private final ShangJiaYouHuiActivity activity;
	private final String publishId;

	public PublishCallback(ShangJiaYouHuiActivity activity, String publishId) {
		this.activity = activity;
		this.publishId = publishId;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			if (json.optInt("flag") == 1) {
				activity.startActivity(new Intent(activity, SearchYouHuiCodeInfoActivity.class)
						.putExtra("publishid", publishId));
			}
		} catch (JSONException e) {
			// Reached when the reply is not a JSON object, and no screen is opened then.
			Toast.makeText(activity, "领取失败", Toast.LENGTH_SHORT).show();
		}
	}
}
