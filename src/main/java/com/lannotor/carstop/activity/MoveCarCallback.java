/*
 * Shows the server's message for a move-car notice whether or not the flag reports success; an
 * unreadable reply shows a failure message instead.
 */
package com.lannotor.carstop.activity;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 挪车通知 {flag, msg}：提示服务器的答复。 */
public class MoveCarCallback implements HttpCallback {
	private final OneKeyMoveCarActivity activity;

	public MoveCarCallback(OneKeyMoveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			Toast.makeText(activity, new JSONObject(s).optString("msg"), Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			Toast.makeText(activity, "通知失败", Toast.LENGTH_SHORT).show();
		}
	}
}
