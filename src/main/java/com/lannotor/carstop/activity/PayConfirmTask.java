/*
 * After payment, asks the server in the background to confirm the order with the chosen pay
 * method. It shows the server's message and closes the payment page when flag is 1.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** 支付成功后请服务器确认订单并续上月卡 {flag, endDate, msg}；确认后关闭支付页。 */
public class PayConfirmTask extends AsyncTask<String, Void, String> {
	private final CardZhifuActivity activity;

	public PayConfirmTask(CardZhifuActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		Map<String, String> params = new HashMap<String, String>();
		// Both values are read from the activity on the background thread.
		params.put("orderId", activity.getIntent().getStringExtra("orderId"));
		params.put("payType", activity.payMethod);
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		try {
			// A failed request is parsed as an empty object, so it shows the default failure
			// message and keeps the page open.
			JSONObject json = new JSONObject(s == null ? "{}" : s);
			// The application context lets the toast outlive the page that finish closes.
			Toast.makeText(activity.getApplicationContext(), json.optString("msg", "续费确认失败"), Toast.LENGTH_SHORT).show();
			if (json.optInt("flag") == 1) {
				activity.finish();
			}
		} catch (JSONException e) {
			Toast.makeText(activity, "续费确认失败", Toast.LENGTH_SHORT).show();
		}
	}
}
