package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.utils.InputUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 提交发票申请 {tel, title, taxNo, amount, content, remark, month}：抬头和金额要填；
 * 回复 {flag, msg}，成功后关闭页面。
 */
public class SubmitClickListener implements View.OnClickListener {
	static final String FAPIAO_APPLY = ApiUrls.SERVLET + "FapiaoApplyServlet";
	private final FapiaoActivity activity;

	public SubmitClickListener(FapiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String title = activity.titleInput.getText().toString().trim();
		String amount = activity.amountInput.getText().toString().trim();
		if (title.length() == 0) {
			Toast.makeText(activity, "请填写发票抬头", Toast.LENGTH_SHORT).show();
			InputUtils.focusInput(activity, activity.titleInput);
			return;
		}
		if (amount.length() == 0) {
			Toast.makeText(activity, "请填写开票金额", Toast.LENGTH_SHORT).show();
			InputUtils.focusInput(activity, activity.amountInput);
			return;
		}
		HashMap data = new HashMap();
		data.put("tel", activity.preferences.getString("telephone", ""));
		data.put("title", title);
		data.put("taxNo", activity.taxNoInput.getText().toString().trim());
		data.put("amount", amount);
		data.put("content", activity.contentInput.getText().toString().trim());
		data.put("remark", activity.remarkInput.getText().toString().trim());
		data.put("month", activity.month == null ? "" : activity.month);
		HttpClient.requestWithProgress(FAPIAO_APPLY, data, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
					if (json.optInt("flag") == 1) {
						activity.finish();
					}
				} catch (JSONException e) {
					Toast.makeText(activity, "提交失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, activity, "");
	}
}
