/*
 * Replaces the fragment's coupon list with the response's records and attaches a fresh coupon
 * adapter to the coupon list.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.google.gson.Gson;
import com.lannotor.carstop.entity.YouHuiItem;
import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/** 优惠券 {flag, data:[YouHuiItem]}：显示在优惠券页。 */
public class CouponsCallback implements HttpCallback {
	private final SearchFragment fragment;

	public CouponsCallback(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// The new list is made once the text parses, so a flag other than 1 leaves the page
			// with an empty list.
			fragment.youhuiItems = new ArrayList();
			if (json.optInt("flag") == 1) {
				fragment.youhuiItems.addAll(Arrays.asList(
						new Gson().fromJson(json.getJSONArray("data").toString(), YouHuiItem[].class)));
			}
		} catch (JSONException e) {
			// If the text is not JSON, the earlier list and adapter stay as they were.
			return;
		}
		fragment.youhuiList.setAdapter(new SearchFragment$YouHuiAdapter(fragment));
	}
}
