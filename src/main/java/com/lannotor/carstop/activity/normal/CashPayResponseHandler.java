/*
 * Handles the reply to registering a cash top-up. The msg is always shown, and on flag 1 the order
 * id is kept and the screen closes.
 */
package com.lannotor.carstop.activity.normal;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 现金充值登记 {flag, orderId, msg}：提示结果，成功后关闭。 */
public class CashPayResponseHandler implements HttpCallback {
	private final OrderRechargeActivity activity;

	public CashPayResponseHandler(OrderRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			if (json.optInt("flag") == 1) {
				// Set before finish, so the id is on the activity as it closes.
				activity.orderId = json.optString("orderId");
				activity.finish();
			}
		} catch (JSONException e) {
			// Only for a reply that is not valid JSON.
			Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
		}
	}
}
