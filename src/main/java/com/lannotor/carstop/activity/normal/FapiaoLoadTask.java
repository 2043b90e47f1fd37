/*
 * Loads the invoice list off the main thread and fills the invoice screen's list. doInBackground
 * posts the form params to the first URL given to execute. onPostExecute, back on the main thread,
 * ends the pull refresh, rebuilds activity.items and sets a new SimpleAdapter.
 */
package com.lannotor.carstop.activity.normal;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.lannotor.carstop.R;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** 我的发票 {tel}：回复 {flag, data:[{title, amount, month, status}]}，列出。 */
public class FapiaoLoadTask extends AsyncTask<String, Void, String> {
	private final FapiaoDetailActivity activity;
	private final Map params;

	public FapiaoLoadTask(FapiaoDetailActivity activity, Map params) {
		this.activity = activity;
		this.params = params;
	}

	@Override
	protected String doInBackground(String... urls) {
		// A null reply is treated below as a network failure.
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		// Runs first, so the refresh ends on every outcome.
		activity.listView.stopRefresh();
		if (s == null) {
			DialogUtils.showNetworkError(activity);
			return;
		}
		// Cleared before parsing, so a failed parse leaves the list data empty while the old
		// adapter stays set.
		activity.items.clear();
		try {
			JSONArray data = new JSONObject(s).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				Map<String, String> row = new HashMap<String, String>();
				row.put("title", o.optString("title"));
				// Units are appended as text: amount "12.5" shows as "12.5元" and month "3" shows
				// as "3月".
				row.put("amount", o.optString("amount") + "元");
				row.put("month", o.optString("month") + "月");
				row.put("status", o.optString("status"));
				activity.items.add(row);
			}
		} catch (Exception e) {
			DialogUtils.showNetworkError(activity);
			return;
		}
		// The four from-keys match the row map keys and pair up in order with the four view ids.
		activity.adapter = new SimpleAdapter(activity, activity.items, R.layout.fapiao_item,
				new String[] { "title", "amount", "month", "status" },
				new int[] { R.id.fapiao_item_title, R.id.fapiao_item_amount, R.id.fapiao_item_month,
						R.id.fapiao_item_status });
		activity.listView.setAdapter(activity.adapter);
	}
}
