/*
 * Sends the valet order, built from the order screen's state and check boxes, to the order servlet
 * behind a progress dialog. A reply with flag 1 marks the screen submitted, returns RESULT_OK and
 * closes it; any other flag only shows the server's message.
 */
package com.lannotor.carstop.activity.daibo;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 提交代泊单 {userId, daiboPerson, start_uid, address, end_uid, destination, timeOffset, urgent,
 * photo}：要先选目的地；回复 {flag, msg}，下单后关闭页面（结果 OK）。
 */
public class SubmitClickListener implements View.OnClickListener {
	static final String DAIBO_ORDER = ApiUrls.SERVLET + "DaiboOrderServlet";
	private final DaiboXiaDanActivity activity;

	public SubmitClickListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Once an order has gone through, further taps are ignored.
		if (activity.isSubmitted) {
			return;
		}
		// No request is made without a destination uid; an empty uid counts as none.
		if (activity.endUid == null || activity.endUid.length() == 0) {
			Toast.makeText(activity, "请选择目的地", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap params = new HashMap();
		// Unset fields go out as the text "null" through String.valueOf, except end_uid, which is
		// checked above.
		params.put("userId", activity.preferences.getString("user_name", ""));
		params.put("daiboPerson", String.valueOf(activity.daiboPerson));
		params.put("start_uid", String.valueOf(activity.startUid));
		params.put("address", String.valueOf(activity.address));
		params.put("end_uid", activity.endUid);
		params.put("destination", String.valueOf(activity.destination));
		params.put("timeOffset", String.valueOf(activity.timeOffset));
		params.put("urgent", String.valueOf(activity.urgentCheck.isChecked()));
		params.put("photo", String.valueOf(activity.photoCheck.isChecked()));
		HttpClient.requestWithProgress(DAIBO_ORDER, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
					if (json.optInt("flag") == 1) {
						activity.isSubmitted = true;
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}
				} catch (JSONException e) {
					// A reply that is not JSON is treated as a failed order.
					Toast.makeText(activity, "下单失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, activity, "");
	}
}
