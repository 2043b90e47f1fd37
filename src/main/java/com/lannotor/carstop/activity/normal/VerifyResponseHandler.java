/*
 * Shows the result of a rebate or write-off request. Flag 1 gives a success text chosen by
 * verifyMoney, and any other flag shows the server's msg.
 */
package com.lannotor.carstop.activity.normal;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 返利 / 核销的回复 {flag, msg}：提示结果。 */
public class VerifyResponseHandler implements HttpCallback {
	private final MearchantFanliActivity activity;
	private final String verifyMoney;

	public VerifyResponseHandler(MearchantFanliActivity activity, String verifyMoney) {
		this.activity = activity;
		this.verifyMoney = verifyMoney;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			// A verifyMoney of "0" names the action write-off; any other value, null included,
			// names it rebate.
			String done = "0".equals(verifyMoney) ? "核销" : "返利";
			Toast.makeText(activity, json.optInt("flag") == 1 ? done + "成功" : json.optString("msg"),
					Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			Toast.makeText(activity, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
}
