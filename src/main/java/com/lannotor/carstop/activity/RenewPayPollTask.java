/*
 * One renewal poll. It uses up one retry and requests the card details for the park and user. It
 * then sends 1 to the poll handler when the returned endDate is non-empty and differs from
 * startDate, and 0 otherwise.
 */
package com.lannotor.carstop.activity;

import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** 查询月卡是否已续上：卡的到期日不再是续费开始日即已续费（1），否则 0；交给 RenewPayPollHandler。 */
public class RenewPayPollTask implements Runnable {
	private final RenewPayActivity activity;

	public RenewPayPollTask(RenewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Decremented before the request, so starting from 2, exactly two polls run before
		// RenewPayPollHandler stops rescheduling.
		activity.retryLimit--;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", activity.parkId);
		params.put("userId", activity.preferences.getString("user_name", ""));
		HttpClient.request(ApiUrls.CARD_DETAILS_URL, params, new HttpCallback() {
			public void callback(String s) {
				String endDate = "";
				try {
					endDate = new JSONObject(s == null ? "{}" : s).optString("endDate");
				} catch (JSONException e) {
					endDate = "";
				}
				boolean renewed = endDate.length() > 0 && !endDate.equals(activity.startDate);
				activity.pollHandler.sendEmptyMessage(renewed ? 1 : 0);
			}
		});
	}
}
