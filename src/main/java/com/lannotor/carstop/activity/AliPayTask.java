/*
 * Posts the month-card renewal order form on a background thread. Back on the UI thread, it hands
 * the returned order string to AlipayPayer when the server reports flag 1. Any other reply, a null
 * body included, ends in the failure toast.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpClient;
import com.lannotor.pay.AlipayPayer;

import org.json.JSONException;
import org.json.JSONObject;

/** 月卡续费的支付宝订单 {flag, orderId, orderInfo}：交给支付宝，结果回到页面的 PayResultListener。 */
public class AliPayTask extends AsyncTask<String, Void, String> {
	private final CardZhifuActivity activity;

	public AliPayTask(CardZhifuActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		return HttpClient.postForm(urls[0], CardPayParams.of(activity, "alipay"));
	}

	@Override
	protected void onPostExecute(String s) {
		try {
			// A null body is parsed as an empty object, so it falls through to the failure toast
			// instead of throwing.
			JSONObject json = new JSONObject(s == null ? "{}" : s);
			if (json.optInt("flag") == 1) {
				activity.payMethod = "alipay";
				// The orderId is kept in the activity's own intent extras, next to the payMethod
				// set just above.
				activity.getIntent().putExtra("orderId", json.optString("orderId"));
				new AlipayPayer(activity).pay(json.optString("orderInfo"));
				return;
			}
		} catch (JSONException e) {
			// 下面按下单失败处理
		}
		Toast.makeText(activity, "下单失败", Toast.LENGTH_SHORT).show();
	}
}
