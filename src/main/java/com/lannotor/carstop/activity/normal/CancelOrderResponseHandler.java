/*
 * Shows the msg from an order-status reply as a toast through the application context. The flag is
 * not checked.
 */
package com.lannotor.carstop.activity.normal;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 订单状态已更新 {flag, msg}：提示服务器的答复。 */
public class CancelOrderResponseHandler implements HttpCallback {
	private final OrderRechargeActivity activity;

	public CancelOrderResponseHandler(OrderRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			// A reply without msg gives an empty toast.
			Toast.makeText(activity.getApplicationContext(), new JSONObject(s).optString("msg"),
					Toast.LENGTH_SHORT).show();
		} catch (JSONException e) {
			// 答复读不出时不提示
		}
	}
}
