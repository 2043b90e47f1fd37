/*
 * Fills the result list from a query reply. The shared static list is emptied and then refilled
 * with one map of four string fields per data item. The plate and total labels are set, and the
 * list view gets a fresh adapter over that list.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.activity.normal.fragment.QueryAdapter;
import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** 查询结果 {flag, licenseNumber, total, data:[{shijian, yuanyin, koufen, zhuangtai}]}。 */
public class QueryListCallback implements HttpCallback {
	private final QueryListActivity activity;

	public QueryListCallback(QueryListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		activity.hideLoading();
		// Cleared before parsing, so a failed parse leaves an empty list rather than the previous
		// results.
		QueryListActivity.dataList.clear();
		try {
			JSONObject json = new JSONObject(s);
			JSONArray data = json.optJSONArray("data");
			// A missing data array skips the loop and leaves the list empty.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("shijian", o.optString("shijian"));
				row.put("yuanyin", o.optString("yuanyin"));
				row.put("koufen", o.optString("koufen"));
				row.put("zhuangtai", o.optString("zhuangtai"));
				QueryListActivity.dataList.add(row);
			}
			activity.plateText.setText(json.optString("licenseNumber"));
			activity.totalText.setText(json.optString("total"));
		} catch (JSONException e) {
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
		// The loading layout is shown exactly when no rows were added.
		activity.loadingLayout.setVisibility(QueryListActivity.dataList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.listView.setAdapter(new QueryAdapter(activity, QueryListActivity.dataList));
	}
}
