/*
 * Shows the server's msg from the reply whatever its flag. The operation-failed toast appears only
 * when the reply does not parse as a JSON object.
 */
package com.lannotor.carstop.activity.normal;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 优惠活动的回复 {flag, msg}：提示结果。 */
public class PreferentialResponseHandler implements HttpCallback {
	private final MearchantFanliActivity activity;

	public PreferentialResponseHandler(MearchantFanliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			Toast.makeText(activity, new JSONObject(s).optString("msg"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
}
