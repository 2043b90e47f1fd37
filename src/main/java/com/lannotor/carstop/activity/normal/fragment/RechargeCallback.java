/*
 * Merges one page of recharge records into the fragment's list and notifies the list's adapter.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.google.gson.Gson;
import com.lannotor.carstop.entity.RechargeRecord;
import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/** 一页充值记录 {flag, data:[RechargeRecord]}：第一页替换充值列表，其后各页接在后面。 */
public class RechargeCallback implements HttpCallback {
	private final SearchFragment fragment;

	public RechargeCallback(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void callback(String s) {
		// The spinners stop first, so they stop even when the text fails to parse.
		fragment.rechargeList.stopRefresh();
		fragment.rechargeList.stopLoadMore();
		try {
			JSONObject json = new JSONObject(s);
			if (json.optInt("flag") == 1) {
				// Page 0 replaces the list only on a good response; a failed first page leaves the
				// earlier rows.
				if (fragment.rechargePageCount == 0) {
					fragment.rechargeItems.clear();
				}
				fragment.rechargeItems.addAll(Arrays.asList(
						new Gson().fromJson(json.getJSONArray("data").toString(), RechargeRecord[].class)));
			}
		} catch (JSONException e) {
			// Text that fails to parse returns before the notify, leaving the list as shown.
			return;
		}
		fragment.rechargeAdapter.notifyDataSetChanged();
	}
}
