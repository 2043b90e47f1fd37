/*
 * Saves the merchant's rebate settings. It reads the four inputs and posts them, together with the
 * saved user_name, through a progress request. On flag 1 it stores rebateTime and preferential in
 * preferences and closes the screen.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 保存返利设置：交给服务器，成功后记下返利时长（rebateTime）和优惠金额（mall_preferential），
 * 扫码返利与优惠活动用它们。
 */
public class SubmitClickListener2 implements View.OnClickListener {
	static final String MERCHANT_SETTINGS = ApiUrls.SERVLET + "MerchantSettingsServlet";
	private final MerchantRebateActivity activity;

	public SubmitClickListener2(MerchantRebateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Captured as finals before the request, so the callback stores exactly the values that
		// were sent, even if the inputs are edited meanwhile.
		final String rebateTime = activity.rebateInputOne.getText().toString().trim();
		final String preferential = activity.rebateInputTwo.getText().toString().trim();
		// No field is checked for emptiness; blank inputs are sent as empty strings.
		HashMap data = new HashMap();
		data.put("userId", activity.preferences.getString("user_name", ""));
		data.put("rebateTime", rebateTime);
		data.put("preferential", preferential);
		data.put("companyName", activity.rebateInputThree.getText().toString().trim());
		data.put("companyTel", activity.rebateInputFour.getText().toString().trim());
		HttpClient.requestWithProgress(MERCHANT_SETTINGS, data, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
					// Preferences change only when the server accepts the save. Any other flag
					// shows msg and keeps the screen open.
					if (json.optInt("flag") == 1) {
						activity.preferences.edit().putString("rebateTime", rebateTime)
								.putString("mall_preferential", preferential).commit();
						activity.finish();
					}
				} catch (JSONException e) {
					Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, activity, "");
	}
}
