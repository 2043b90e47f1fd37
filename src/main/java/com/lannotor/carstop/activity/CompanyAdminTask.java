/*
 * Posts the bind form built from the activity's current input fields and shows the server's msg in
 * a toast. Only flag 1 clears the inputs and reloads the company info, so a rejected bind keeps
 * what the user typed. A null body, or any exception while parsing, leads to the network error
 * dialog.
 */
package com.lannotor.carstop.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 绑定车辆 {companyId, licenseNumber, engineNumber, vin, phone, limitAmount, isLimited}：
 * 回复 {flag, msg}；绑定后清空输入并重载企业信息。
 */
public class CompanyAdminTask extends AsyncTask<String, Void, String> {
	private final CompanyAdminActivity activity;

	public CompanyAdminTask(CompanyAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... urls) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("companyId", activity.companyId);
		params.put("licenseNumber", activity.plateNumber);
		params.put("engineNumber", activity.engineNumber);
		params.put("vin", activity.vinNumber);
		params.put("phone", activity.ownerPhone);
		params.put("limitAmount", activity.limitAmount);
		// The boolean is sent as the text "true" or "false".
		params.put("isLimited", String.valueOf(activity.isLimited));
		return HttpClient.postForm(urls[0], params);
	}

	@Override
	protected void onPostExecute(String s) {
		// Runs before any branch, so the loading indicator is gone whatever the outcome.
		activity.hideLoading();
		if (s == null) {
			DialogUtils.showNetworkError(activity);
			return;
		}
		try {
			JSONObject json = new JSONObject(s);
			// The msg is shown for both success and failure replies.
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			if (json.optInt("flag") == 1) {
				activity.clearInputs();
				activity.loadCompanyInfo();
			}
		} catch (Exception e) {
			DialogUtils.showNetworkError(activity);
		}
	}
}
