/*
 * Posts the driver's phone number in the background. On the UI thread it fills the two count texts
 * and rebuilds the reviews list and its adapter. A null reply or any parse error shows the
 * network-error dialog.
 */
package com.lannotor.carstop.activity.daibo;

import android.os.AsyncTask;

import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 代泊员资料 {drivertel}：回复 {flag, data:{serviceCount, longDistance, reviews:[{name, content}]}}，
 * 显示服务次数、长途次数和评价。
 */
public class PersonLoadTask extends AsyncTask<String, Void, String> {
	private final DaiboPersonActivity activity;

	public PersonLoadTask(DaiboPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		Map<String, String> params = new HashMap<String, String>();
		// String.valueOf turns a null driverTel into the text "null" rather than failing.
		params.put("drivertel", String.valueOf(activity.driverTel));
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		if (s == null) {
			DialogUtils.showNetworkError(activity);
			return;
		}
		try {
			// getJSONObject throws when "data" is absent, which the catch reports as a network
			// error. A failure partway through can leave the texts updated but the review list
			// only partly refilled.
			JSONObject data = new JSONObject(s).getJSONObject("data");
			activity.firstInfoText.setText("长途代泊 " + data.optInt("longDistance") + " 次");
			activity.secondInfoText.setText("服务 " + data.optInt("serviceCount") + " 人次");
			// The reviews are cleared first so repeated loads do not pile up duplicate reviews.
			activity.reviews.clear();
			JSONArray reviews = data.optJSONArray("reviews");
			// A missing reviews array leaves the list empty. Each review keeps only name and
			// content, and absent fields become "".
			for (int i = 0; reviews != null && i < reviews.length(); i++) {
				Map<String, String> review = new HashMap<String, String>();
				review.put("name", reviews.getJSONObject(i).optString("name"));
				review.put("content", reviews.getJSONObject(i).optString("content"));
				activity.reviews.add(review);
			}
			// A new adapter is built and set on every load, so the list view always shows the
			// refilled reviews.
			activity.reviewAdapter = new ReviewListAdapter(activity, activity.reviews);
			activity.reviewListView.setAdapter(activity.reviewAdapter);
		} catch (Exception e) {
			DialogUtils.showNetworkError(activity);
		}
	}
}
