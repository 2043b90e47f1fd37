/*
 * Handles a WeChat top-up order reply. The order id is read when the JSON parses, and the raw
 * reply is passed to WechatPayResponseHandler.sendPayReq.
 */
package com.lannotor.carstop.activity.normal;

import android.widget.Toast;

import com.lannotor.carstop.activity.WechatPayResponseHandler;
import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 微信充值单：记下订单号，交给微信支付。 */
public class DefaultPayResponseHandler implements HttpCallback {
	private final OrderRechargeActivity activity;

	public DefaultPayResponseHandler(OrderRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			activity.orderId = new JSONObject(s).optString("orderId");
		} catch (JSONException e) {
			// 下面按下单失败处理
		}
		// A false return from sendPayReq is the only path to the failure toast, even when the JSON
		// did not parse.
		if (!WechatPayResponseHandler.sendPayReq(activity, s)) {
			Toast.makeText(activity, "下单失败", Toast.LENGTH_SHORT).show();
		}
	}
}
