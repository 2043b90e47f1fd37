/*
 * Loads one page of the user's feedback list. The request is built and sent on a background thread
 * with the telephone from preferences. On the UI thread the rows are merged into the static
 * suggestions list, either the empty hint or the list is shown, and the list view gets a new
 * adapter.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;
import android.view.View;

import com.lannotor.carstop.activity.normal.fragment.SuggestAdapter;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 我的反馈 {tel, pageIndex, pageSize}：回复 {flag, data:[{tepy, time, neirong, state, huifu}]}，
 * 第 1 页替换列表，后面的页接在后面；没有记录时显示空白提示。
 */
public class SuggestLoadTask extends AsyncTask<String, Void, String> {
	private final MysuggestActivity activity;
	private final int page;

	public SuggestLoadTask(MysuggestActivity activity) {
		this.activity = activity;
		// The page is fixed at construction, so later changes to pageIndex do not affect this
		// request.
		this.page = activity.pageIndex;
	}

	@Override
	protected String doInBackground(String... urls) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tel", activity.preferences.getString("telephone", ""));
		params.put("pageIndex", String.valueOf(page));
		params.put("pageSize", String.valueOf(activity.pageSize));
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		activity.hideLoading();
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		// On a null body the list and views keep their previous state.
		if (s == null) {
			DialogUtils.showNetworkError(activity);
			return;
		}
		// Page 1 starts a new list, and page 2 onward appends to the existing rows.
		if (page == 1 || MysuggestActivity.suggestions == null) {
			MysuggestActivity.suggestions = new ArrayList();
		}
		try {
			JSONArray data = new JSONObject(s).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				HashMap<String, String> row = new HashMap<String, String>();
				// Every key of the item is copied as a string, so fields beyond the known five are
				// kept too.
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String key = keys.next();
					row.put(key, o.optString(key));
				}
				MysuggestActivity.suggestions.add(row);
			}
		} catch (Exception e) {
			DialogUtils.showNetworkError(activity);
		}
		boolean empty = MysuggestActivity.suggestions.isEmpty();
		activity.emptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		activity.listView.setAdapter(new SuggestAdapter(activity, MysuggestActivity.suggestions));
	}
}
