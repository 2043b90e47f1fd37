/*
 * Posts the card renewal order with pay method "wxpay" off the UI thread. On the UI thread it then
 * stores the reply's orderId on the activity's intent and passes the reply to
 * WechatPayResponseHandler. A null reply, or a send that returns false, shows "下单失败".
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

/** 月卡续费的微信预支付单：交给微信支付。 */
public class WechatPayTask extends AsyncTask<String, Void, String> {
	private final CardZhifuActivity activity;

	public WechatPayTask(CardZhifuActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		return HttpClient.postForm(urls[0], CardPayParams.of(activity, "wxpay"));
	}

	@Override
	protected void onPostExecute(String s) {
		try {
			// A null reply is parsed as "{}", so orderId is stored as "" and no exception is
			// thrown; only a non-JSON reply reaches the catch.
			activity.getIntent().putExtra("orderId", new JSONObject(s == null ? "{}" : s).optString("orderId"));
		} catch (JSONException e) {
			// 下面按下单失败处理
		}
		activity.payMethod = "wxpay";
		if (s == null || !WechatPayResponseHandler.sendPayReq(activity, s)) {
			Toast.makeText(activity, "下单失败", Toast.LENGTH_SHORT).show();
		}
	}
}
