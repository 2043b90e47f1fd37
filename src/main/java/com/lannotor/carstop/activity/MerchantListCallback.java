/*
 * Turns a merchant offer response into a list of string maps, stores it as the activity's static
 * data list and shows it through a new adapter. Each field of each offer is kept as a string under
 * its own key. When the list is empty, the blank-state image and text are shown instead of hidden.
 */
package com.lannotor.carstop.activity;

import android.view.View;

import com.lannotor.carstop.activity.normal.fragment.SearchYouHuiInfoAdapter;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.utils.DialogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 商家优惠 {flag, data:[{publishId, publishTitle, companyName, companyTel, companyAddress, parkname,
 * publishContent, starttime, endtime}]}：列出；没有时显示空白提示。
 */
public class MerchantListCallback implements HttpCallback {
	final ShangJiaYouHuiActivity activity;

	public MerchantListCallback(ShangJiaYouHuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		ArrayList rows = new ArrayList();
		try {
			// A missing data array yields an empty list rather than an error.
			JSONArray data = new JSONObject(s).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				HashMap<String, String> row = new HashMap<String, String>();
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String key = keys.next();
					row.put(key, o.optString(key));
				}
				rows.add(row);
			}
		} catch (JSONException e) {
			// On bad JSON the previous static list and adapter stay as they were.
			DialogUtils.showNetworkError(activity);
			return;
		}
		// Set only after parsing succeeds, so item clicks read the same rows as the new adapter.
		ShangJiaYouHuiActivity.dataList = rows;
		boolean empty = rows.isEmpty();
		activity.emptyImage.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.emptyText.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.listView.setAdapter(new SearchYouHuiInfoAdapter(activity, rows, activity));
	}
}
