/*
 * Pays a valet order from the user's balance by posting userId and money through
 * HttpClient.requestWithProgress. The callback shows the server's message and closes the page only
 * on success.
 */
package com.lannotor.carstop.activity.daibo;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.utils.PreferenceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** 代泊支付：从余额付 {userId, money}；回复 {flag, msg}，付清后关闭页面（结果 OK）。 */
public class PayforPayClickListener implements View.OnClickListener {
	/**
	 * The endpoint is built from the shared servlet base in ApiUrls, so it follows any change to
	 * that base.
	 */
	static final String DAIBO_PAY = ApiUrls.SERVLET + "DaiboPayServlet";
	private final PayforDaiboActivity activity;

	public PayforPayClickListener(PayforDaiboActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HashMap params = new HashMap();
		// userId comes from the stored "user_name" preference and is the empty string when none is
		// saved.
		params.put("userId", PreferenceUtils.getInstance().getPreferences(activity).getString("user_name", ""));
		// The money extra set by FuKuanPayClickListener is sent as text, so 25.0 is sent as
		// "25.0", and a missing extra is sent as "0.0".
		params.put("money", String.valueOf(activity.getIntent().getDoubleExtra("money", 0)));
		HttpClient.requestWithProgress(DAIBO_PAY, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
					// Only flag 1 sets RESULT_OK and finishes. Any other flag leaves the page open
					// after showing msg, so the user can try again.
					if (json.optInt("flag") == 1) {
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}
				} catch (JSONException e) {
					Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, activity, "");
	}
}
