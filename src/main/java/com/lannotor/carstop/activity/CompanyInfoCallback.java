/*
 * Parses the company info reply and refreshes the bound-car count on company_bind_amount_text, the
 * same view CompanyAdminClickListener uses to open the unbind layout. resultList is rebuilt from
 * the cars array and keeps only each car's licenseNumber.
 */
package com.lannotor.carstop.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 企业信息 {flag, msg, data:{companyName, cars:[{licenseNumber, limitAmount, isLimited}]}}：显示已绑定的车辆数。 */
public class CompanyInfoCallback implements HttpCallback {
	private final CompanyAdminActivity activity;

	public CompanyInfoCallback(CompanyAdminActivity activity) {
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
			// getJSONObject throws when data is missing, which ends in the load-failure toast.
			JSONObject data = json.getJSONObject("data");
			activity.companyName = data.optString("companyName");
			activity.resultList.clear();
			JSONArray cars = data.optJSONArray("cars");
			// A missing cars array leaves resultList empty, so the text reports 0 cars.
			for (int i = 0; cars != null && i < cars.length(); i++) {
				activity.resultList.add(cars.getJSONObject(i).optString("licenseNumber"));
			}
			((TextView) activity.findViewById(R.id.company_bind_amount_text)).setText(activity.companyName + " 已绑定车辆：" + activity.resultList.size() + " 辆");
		} catch (JSONException e) {
			Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
}
