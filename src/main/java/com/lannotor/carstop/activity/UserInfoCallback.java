/*
 * Handles the user info reply on the renew screen. With flag 1 it saves balance to preferences and
 * shows the amount and the start date with the month count. Any other reply changes nothing.
 */
package com.lannotor.carstop.activity;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 续费页的用户信息 {flag, telephone, carNumber, balance}：存下余额，显示应付金额和续费起始月份。 */
public class UserInfoCallback implements HttpCallback {
	private final RenewPayActivity activity;

	public UserInfoCallback(RenewPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s == null ? "{}" : s);
			if (json.optInt("flag") != 1) {
				return;
			}
			activity.preferences.edit().putString("balance", json.optString("balance")).commit();
			// Example: a money value of 450 shows as 450元.
			activity.moneyText.setText(activity.money + "元");
			activity.nameText.setText(activity.startDate + " 起 " + activity.monthNumber + " 个月");
		} catch (JSONException e) {
			return;
		}
	}
}
