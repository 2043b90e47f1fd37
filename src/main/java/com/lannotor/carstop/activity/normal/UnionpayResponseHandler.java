/*
 * Reads the order reply. On flag 1 it stores orderId on the recharge activity and starts the
 * UnionPay plugin with the tn. Any other flag, or a reply that does not parse, shows the
 * order-failed toast.
 */
package com.lannotor.carstop.activity.normal;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

/** 银联充值单 {flag, orderId, tn}：打开银联支付控件，结果回到 onActivityResult 的 pay_result。 */
public class UnionpayResponseHandler implements HttpCallback {
	private final OrderRechargeActivity activity;

	public UnionpayResponseHandler(OrderRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.optInt("flag") == 1) {
				activity.orderId = json.optString("orderId");
				// orderId is stored before startPay, so it is in place when the payment result
				// comes back.
				UPPayAssistEx.startPay(activity, null, null, json.optString("tn"), "00");
				return;
			}
		} catch (JSONException e) {
			// 下面按下单失败处理
		}
		Toast.makeText(activity, "下单失败", Toast.LENGTH_SHORT).show();
	}
}
