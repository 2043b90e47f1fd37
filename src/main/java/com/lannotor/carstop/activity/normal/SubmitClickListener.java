/*
 * One click handler serving two screens, chosen by which constructor left its field non-null. On
 * the invoice screen it requires a title and an amount, posts the form with a progress request and
 * closes the screen on flag 1. On the plate screen the submit button's tag decides the action. An
 * AppealTag opens the appeal screen for request 400. Otherwise the typed plate is checked with the
 * server and goes into the first empty of three slots. On flag 2 the button is switched to appeal
 * mode instead.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.utils.InputUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The submit button of two screens:
 * FapiaoActivity 提交发票申请 {tel, title, taxNo, amount, content, remark, month}：抬头和金额要填；
 * 回复 {flag, msg}，成功后关闭页面。
 * BundleChePaiActivity 绑定输入的车牌：成功后放进空的车牌格；已被他人绑定时记下 cfplate，按钮改为申诉（结果 400 回来）。
 */
public class SubmitClickListener implements OnClickListener {
	/**
	 * Invoice endpoint, built from the shared servlet base.
	 */
	static final String FAPIAO_APPLY = ApiUrls.SERVLET + "FapiaoApplyServlet";
	private final FapiaoActivity fapiao;
	private final BundleChePaiActivity activity;

	/**
	 * Only fapiao is set, so onClick takes the invoice path.
	 */
	public SubmitClickListener(FapiaoActivity activity) {
		this.fapiao = activity;
		this.activity = null;
	}

	/**
	 * Only activity is set, so onClick takes the plate path.
	 */
	public SubmitClickListener(BundleChePaiActivity activity) {
		this.fapiao = null;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (fapiao != null) {
			submitFapiao();
			return;
		}
		// The tag is set only by the flag-2 branch below. After a conflict, the same button opens
		// the appeal instead of checking a plate again, and nothing in this class clears the tag.
		if (v.getTag() instanceof AppealTag) {
			AppealTag tag = (AppealTag) v.getTag();
			Intent intent = new Intent(activity, UserAppealActivity.class);
			intent.putExtra("carnumber", tag.carNumber);
			intent.putExtra("appealType", tag.appealType);
			activity.startActivityForResult(intent, 400);
			return;
		}
		// The plate is trimmed and upper-cased, so " ab123 " is sent as "AB123". An empty result
		// stops here with a toast.
		final String plate = activity.plateInput.getText().toString().trim().toUpperCase();
		if (TextUtils.isEmpty(plate)) {
			Toast.makeText(activity, "请填写车牌号！", Toast.LENGTH_SHORT).show();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("licenseNumber", plate);
		params.put("userId", activity.preferences.getString("user_name", ""));
		HttpClient.request(ApiUrls.CHECK_PLATE, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					// resultText shows the server's msg for every reply that parses, whatever the
					// flag.
					activity.resultText.setVisibility(View.VISIBLE);
					activity.resultText.setText(json.optString("msg"));
					if (json.optInt("flag") == 1) {
						StringBuilder all = new StringBuilder();
						boolean placed = false;
						// Puts the plate in the first empty slot only, then joins all three slots
						// with commas. For example, slots "A1", "", "" with "B2" bound become
						// "A1,B2,". If all three slots are full, the plate is placed in none of
						// them.
						for (TextView t : new TextView[] { activity.plate1Text, activity.plate2Text, activity.plate3Text }) {
							if (!placed && t.getText().length() == 0) {
								t.setText(plate);
								placed = true;
							}
							all.append(t.getText()).append(t == activity.plate3Text ? "" : ",");
						}
						// The new plate is recorded with status 0, the value PlateStatusTask's
						// comment lists as unbindable.
						activity.plateStatus.put(plate, Integer.valueOf(0));
						// commit writes synchronously. car_number always lists the three slots in
						// order, with empty slots left blank between the commas.
						activity.preferences.edit().putString("car_number", all.toString()).commit();
					} else if (json.optInt("flag") == 2) {
						activity.preferences.edit().putString("cfplate", plate).commit();
						activity.submitButton.setTag(new AppealTag(plate, 1));
						activity.submitButton.setText("申诉");
					}
				} catch (JSONException e) {
					Toast.makeText(activity, "绑定失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, activity, "");
	}

	private void submitFapiao() {
		// This local shadows the plate-screen field, so the callback below refers to the invoice
		// activity.
		final FapiaoActivity activity = fapiao;
		String title = activity.titleInput.getText().toString().trim();
		String amount = activity.amountInput.getText().toString().trim();
		// The title is checked before the amount, so with both empty only the title toast shows
		// and the title field gets focus.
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
		// Tax number, content and remark are optional and are sent as empty strings when blank.
		HashMap data = new HashMap();
		data.put("tel", activity.preferences.getString("telephone", ""));
		data.put("title", title);
		data.put("taxNo", activity.taxNoInput.getText().toString().trim());
		data.put("amount", amount);
		data.put("content", activity.contentInput.getText().toString().trim());
		data.put("remark", activity.remarkInput.getText().toString().trim());
		// A month that was never chosen is null and is sent as an empty string.
		data.put("month", activity.month == null ? "" : activity.month);
		HttpClient.requestWithProgress(FAPIAO_APPLY, data, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
					// Any other flag shows only the msg toast and keeps the form open.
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
