/*
 * Handles the server reply to a balance payment on the ZhifuActivity. A flag of 1 leads to
 * onPaySucceeded, any other flag to a toast of the server's msg.
 */
package com.lannotor.carstop.activity;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 余额支付 {flag, orderId, msg}：成功即支付成功，否则提示原因。 */
public class BalancePayResponseHandler implements HttpCallback {
	private final ZhifuActivity activity;

	public BalancePayResponseHandler(ZhifuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.optInt("flag") == 1) {
				// Set first, so the new order id is already on the activity when onPaySucceeded
				// runs.
				activity.orderId = json.optString("orderId");
				activity.onPaySucceeded();
			} else {
				Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
		}
	}
}
