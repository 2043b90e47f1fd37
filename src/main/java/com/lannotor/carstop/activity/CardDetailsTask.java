/*
 * Loads one car park's month-card details for the signed-in user and spreads them over the
 * CardDetailsActivity: text views, plain fields later read by the renew button, and detailList,
 * which backs the list adapter. doInBackground only builds and posts the form; every activity
 * update happens in onPostExecute on the UI thread. A flag other than 1, or a null body, shows the
 * no-card toast and leaves earlier values in place.
 */
package com.lannotor.carstop.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.activity.normal.fragment.CardDetailsAdapter;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 读一个车场的月卡详情 {flag, companyName, telePhoneNum, userName, cardType, licenseNumber, startDate,
 * endDate, data:[{chargeId, chargeType, money, parkName}]}（data 为车场可选的收费方式）。
 */
public class CardDetailsTask extends AsyncTask<String, Void, String> {
	private final CardDetailsActivity activity;
	private final String uid;

	public CardDetailsTask(CardDetailsActivity activity, String uid) {
		this.activity = activity;
		this.uid = uid;
	}

	@Override
	protected String doInBackground(String... urls) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		// When no user name is saved, an empty string is sent rather than leaving the key out.
		params.put("userId", activity.getSharedPreferences("smallpark_user", Context.MODE_PRIVATE).getString("user_name", ""));
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		// Done first, so the loading indicator goes away on every path, error toasts included.
		activity.hideLoading();
		try {
			JSONObject json = new JSONObject(s == null ? "{}" : s);
			if (json.optInt("flag") != 1) {
				Toast.makeText(activity, "该车场暂不办理月卡", Toast.LENGTH_SHORT).show();
				return;
			}
			activity.userName = json.optString("userName");
			activity.nameText.setText(json.optString("userName"));
			activity.companyText.setText(json.optString("companyName"));
			activity.phoneText.setText(json.optString("telePhoneNum"));
			activity.typeText.setText(json.optString("cardType"));
			activity.cardType = json.optString("cardType");
			activity.carId = json.optString("licenseNumber");
			activity.startDate = json.optString("startDate");
			activity.endDate = json.optString("endDate");
			// Cleared before refilling, so a repeated load does not append duplicate options.
			activity.detailList.clear();
			JSONArray data = json.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				activity.detailList.add(data.getJSONObject(i));
			}
			// monthlyFee comes from the first charge option only; with an empty or missing data
			// array it keeps its previous value.
			if (!activity.detailList.isEmpty()) {
				activity.monthlyFee = ((JSONObject) activity.detailList.get(0)).optString("money");
			}
			// A new adapter is set on each load, over the same detailList instance.
			activity.adapter = new CardDetailsAdapter(activity, activity.detailList);
			activity.listView.setAdapter(activity.adapter);
		} catch (JSONException e) {
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
	}
}
