/*
 * Saves the user's phone, plate and balance to preferences when the response's flag is 1; if flag
 * is not 1 or the JSON is bad, stored values stay as they were.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** 用户信息 {flag, telephone, carNumber, balance}：存下电话、车牌和余额。 */
public class UserInfoCallback implements HttpCallback {
	private final UserMainNormalActivity_fragment activity;

	public UserInfoCallback(UserMainNormalActivity_fragment activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.optInt("flag") != 1) {
				return;
			}
			// optString gives "" for a missing key, so an absent field overwrites the stored value
			// with an empty string; commit writes synchronously.
			PreferenceUtils.getInstance().getPreferences(activity).edit()
					.putString("telephone", json.optString("telephone"))
					.putString("car_number", json.optString("carNumber"))
					.putString("balance", json.optString("balance")).commit();
		} catch (JSONException e) {
			return;
		}
	}
}
