/*
 * Fetches one page of the user's discount codes in the background, merges it into the static list
 * shared with SearchYouHuiCodeInfoActivity, and then updates that activity's list view. The page
 * number is captured when the task is built, so the activity can move on to the next page without
 * changing this request. Page 1 replaces the list and later pages append to it. Loading more stays
 * enabled only while the list holds fewer rows than the server's total.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;

import com.lannotor.carstop.activity.normal.fragment.SearchYouHuiCodeAdapter;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 我的优惠码 {userId, publishid, page, size}：回复 {flag, total, data:[{publishTitle, companyName,
 * youhuicode, parkname, parkaddress, starttime, endtime, codeStatus}]}。第 1 页替换列表，后面的页接在后面。
 */
public class LoadYouHuiCodesTask extends AsyncTask<String, Void, String> {
	private final SearchYouHuiCodeInfoActivity activity;
	private final int page;

	public LoadYouHuiCodesTask(SearchYouHuiCodeInfoActivity activity) {
		this.activity = activity;
		// Copied now rather than read in the background, so the request and the replace-or-append
		// choice below use the same page.
		this.page = activity.page;
	}

	@Override
	protected String doInBackground(String... urls) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", activity.preferences.getString("user_name", ""));
		String publishId = activity.getIntent().getStringExtra("publishid");
		// A missing extra is sent as an empty value instead of null.
		params.put("publishid", publishId == null ? "" : publishId);
		params.put("page", String.valueOf(page));
		params.put("size", String.valueOf(activity.pageSize));
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		// The loading dialog and both pull indicators stop before any check, so they end even when
		// the request fails.
		activity.hideLoading();
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		if (s == null) {
			DialogUtils.showNetworkError(activity);
			return;
		}
		// Also rebuilds the list when it is null, so appending a later page never starts from
		// null.
		if (page == 1 || SearchYouHuiCodeInfoActivity.dataList == null) {
			SearchYouHuiCodeInfoActivity.dataList = new ArrayList();
		}
		try {
			JSONObject json = new JSONObject(s);
			activity.totalCount = json.optInt("total");
			JSONArray data = json.optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				HashMap<String, String> row = new HashMap<String, String>();
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String key = keys.next();
					row.put(key, o.optString(key));
				}
				SearchYouHuiCodeInfoActivity.dataList.add(row);
			}
		} catch (Exception e) {
			DialogUtils.showNetworkError(activity);
			return;
		}
		activity.currentCount = SearchYouHuiCodeInfoActivity.dataList.size();
		// Example: with a total of 25 and pages of 10, the list grows to 10, 20 and then 25 rows;
		// loading more stays on after the first two pages and turns off after the third.
		activity.hasMore = activity.currentCount < activity.totalCount;
		activity.listView.setPullLoadEnable(activity.hasMore);
		// The first result creates and attaches the adapter; later results hand it the same list
		// again and refresh it.
		if (activity.adapter == null) {
			activity.adapter = new SearchYouHuiCodeAdapter(activity, activity);
			activity.adapter.setList(SearchYouHuiCodeInfoActivity.dataList);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.setList(SearchYouHuiCodeInfoActivity.dataList);
			activity.adapter.notifyDataSetChanged();
		}
	}
}
