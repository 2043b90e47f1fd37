/*
 * Handles the server's reply to an Alipay top-up order. On flag 1 the order id is kept on the
 * activity and the order info string goes to the payer.
 */
package com.lannotor.carstop.activity.normal;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.pay.AlipayPayer;

import org.json.JSONException;
import org.json.JSONObject;

/** 支付宝充值单 {flag, orderId, orderInfo}：交给支付宝支付。 */
public class AlipayResponseHandler implements HttpCallback {
	private final OrderRechargeActivity activity;
	private final AlipayPayer payer;

	public AlipayResponseHandler(OrderRechargeActivity activity, AlipayPayer payer) {
		this.activity = activity;
		this.payer = payer;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.optInt("flag") == 1) {
				activity.orderId = json.optString("orderId");
				// The order id is already set on the activity when payment starts.
				payer.pay(json.optString("orderInfo"));
				return;
			}
		} catch (JSONException e) {
			// 下面按下单失败处理
		}
		// Reached on any flag other than 1 and on malformed JSON.
		Toast.makeText(activity, "下单失败", Toast.LENGTH_SHORT).show();
	}
}
