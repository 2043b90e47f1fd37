/*
 * Parses the merchant-info reply and fills the rebate screen's four inputs. A flag other than 1
 * shows the server's msg and leaves the inputs as they were.
 */
package com.lannotor.carstop.activity.normal;

import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 商家信息 {flag, data:{rebateTime, preferential, companyName, companyTel}}：填进四个输入框。 */
public class MerchantInfoResponseHandler implements HttpCallback {
	private final MerchantRebateActivity activity;

	public MerchantInfoResponseHandler(MerchantRebateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			if (json.optInt("flag") != 1) {
				Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
				return;
			}
			// getJSONObject throws when data is missing, which leads to the load-failed toast.
			// Each optString below gives an empty string for an absent field, so a partial data
			// object still fills all four inputs.
			JSONObject data = json.getJSONObject("data");
			activity.rebateInputOne.setText(data.optString("rebateTime"));
			activity.rebateInputTwo.setText(data.optString("preferential"));
			activity.rebateInputThree.setText(data.optString("companyName"));
			activity.rebateInputFour.setText(data.optString("companyTel"));
		} catch (JSONException e) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
