/*
 * Fills the card list from a month-card response: it stops the refresh spinner, clears the
 * adapter's cards, parses data with Gson when flag is 1, and redraws.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.google.gson.Gson;
import com.lannotor.carstop.entity.MonthCard;
import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;

/** 用户的月卡 {flag, data:[MonthCard]}：显示在卡列表。 */
public class UserCardCallback implements HttpCallback {
	private final SearchFragment fragment;

	public UserCardCallback(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void callback(String s) {
		fragment.cardList.stopRefresh();
		CardCategoryListener adapter = (CardCategoryListener) fragment.cardCategoryAdapter;
		adapter.cards.clear();
		try {
			JSONObject json = new JSONObject(s);
			// optInt gives 0 when flag is missing, so such a response leaves the list empty.
			if (json.optInt("flag") == 1) {
				adapter.cards.addAll(Arrays.asList(
						new Gson().fromJson(json.getJSONArray("data").toString(), MonthCard[].class)));
			}
		} catch (JSONException e) {
			// The cleared list is shown.
		}
		// This runs on every path, so a rejected or unparsable response shows an empty list.
		adapter.notifyDataSetChanged();
	}
}
