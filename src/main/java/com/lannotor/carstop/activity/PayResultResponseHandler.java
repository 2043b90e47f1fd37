/*
 * Once the payment result has been reported, ignores the reply body, shows success and returns
 * RESULT_OK. PayActivity, when it started the payment, checks for that result to close as well.
 */
package com.lannotor.carstop.activity;

import android.app.Activity;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

/** 支付结果已上报：告诉上一页支付成功并关闭。 */
public class PayResultResponseHandler implements HttpCallback {
	private final ZhifuActivity activity;

	public PayResultResponseHandler(ZhifuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		Toast.makeText(activity.getApplicationContext(), "支付成功", Toast.LENGTH_SHORT).show();
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
