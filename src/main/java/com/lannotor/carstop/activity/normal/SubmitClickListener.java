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

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 绑定输入的车牌：成功后放进空的车牌格；已被他人绑定时记下 cfplate，按钮改为申诉（结果 400 回来）。
 */
public class SubmitClickListener implements OnClickListener {
	private final BundleChePaiActivity activity;

	public SubmitClickListener(BundleChePaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof AppealTag) {
			AppealTag tag = (AppealTag) v.getTag();
			Intent intent = new Intent(activity, UserAppealActivity.class);
			intent.putExtra("carnumber", tag.carNumber);
			intent.putExtra("appealType", tag.appealType);
			activity.startActivityForResult(intent, 400);
			return;
		}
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
					activity.resultText.setVisibility(View.VISIBLE);
					activity.resultText.setText(json.optString("msg"));
					if (json.optInt("flag") == 1) {
						StringBuilder all = new StringBuilder();
						boolean placed = false;
						for (TextView t : new TextView[] { activity.plate1Text, activity.plate2Text, activity.plate3Text }) {
							if (!placed && t.getText().length() == 0) {
								t.setText(plate);
								placed = true;
							}
							all.append(t.getText()).append(t == activity.plate3Text ? "" : ",");
						}
						activity.plateStatus.put(plate, Integer.valueOf(0));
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
}
