/*
 * Confirms the unbinding of one plate. It closes the dialog and asks the server to unbind the
 * plate for the saved user. On flag 1 it blanks each slot showing that plate, removes the plate
 * from plateStatus and rewrites car_number from the three slots.
 */
package com.lannotor.carstop.activity.normal;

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

/** 确定解绑：请服务器解绑，成功后从车牌格和 car_number 里去掉这个车牌。 */
public class UnbindConfirmListener implements OnClickListener {
	private final BundleChePaiActivity activity;
	private final String plate;

	public UnbindConfirmListener(BundleChePaiActivity activity, String plate) {
		this.activity = activity;
		this.plate = plate;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before the request, so it closes whatever the request's outcome.
		activity.dialog.dismiss();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("licenseNumber", plate);
		params.put("userId", activity.preferences.getString("user_name", ""));
		HttpClient.request(ApiUrls.UNBIND_PLATE, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
					// msg is shown for every reply that parses, but only flag 1 goes on to change
					// local state.
					if (json.optInt("flag") != 1) {
						return;
					}
				} catch (JSONException e) {
					Toast.makeText(activity, "解绑失败", Toast.LENGTH_SHORT).show();
					return;
				}
				StringBuilder left = new StringBuilder();
				// Every slot equal to the plate is cleared, not only the first, and the other
				// slots keep their positions. For example, "A1", "B2", "C3" with "B2" unbound
				// gives "A1,,C3".
				for (TextView t : new TextView[] { activity.plate1Text, activity.plate2Text, activity.plate3Text }) {
					if (plate.equals(t.getText().toString())) {
						t.setText("");
					}
					left.append(t.getText()).append(t == activity.plate3Text ? "" : ",");
				}
				activity.plateStatus.remove(plate);
				activity.preferences.edit().putString("car_number", left.toString()).commit();
			}
		}, activity, "");
	}
}
