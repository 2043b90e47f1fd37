/*
 * Unbind button of the confirmation dialog. It closes the dialog and posts the company id and
 * plate number to the unbind servlet. It then shows the server's message, and on flag 1 it clears
 * the inputs and reloads the company info.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.net.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** 解绑确认框的“解绑”：{companyId, licenseNumber}，回复 {flag, msg}；解绑后清空输入并重载企业信息。 */
public class UnbindConfirmListener implements View.OnClickListener {
	/**
	 * Endpoint formed by appending the servlet name to the shared servlet base.
	 */
	static final String COMPANY_UNBIND = ApiUrls.SERVLET + "CompanyUnbindServlet";
	private final CompanyAdminActivity activity;

	public UnbindConfirmListener(CompanyAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmDialog.dismiss();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("companyId", activity.companyId);
		params.put("licenseNumber", activity.plateNumber);
		HttpHelper.post(COMPANY_UNBIND, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
					if (json.optInt("flag") == 1) {
						activity.clearInputs();
						activity.loadCompanyInfo();
					}
				} catch (JSONException e) {
					// A reply that is not JSON leaves the inputs and company info untouched.
					Toast.makeText(activity, "解绑失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
