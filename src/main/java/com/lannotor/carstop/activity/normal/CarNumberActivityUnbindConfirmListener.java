/*
 * Confirms the unbinding of one plate. It closes the dialog and sends the plate and the stored
 * user_name to the unbind endpoint. On flag 1 it updates the plate map, the saved car_number list
 * and the row views.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** 确定解绑：请服务器解绑这个车牌，成功后清掉它那一行，并可再添加车牌。 */
public class CarNumberActivityUnbindConfirmListener implements OnClickListener {
	private final CarNumberActivity activity;
	private final String plate;
	private final View unbindView;

	public CarNumberActivityUnbindConfirmListener(CarNumberActivity activity, String plate, View unbindView) {
		this.activity = activity;
		this.plate = plate;
		this.unbindView = unbindView;
	}

	@Override
	public void onClick(View v) {
		// Dismissed before the request, so the dialog is gone whatever the reply.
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
					if (json.optInt("flag") == 1) {
						activity.availablePlates.remove(plate);
						// String.replace drops every occurrence of a comma followed by the plate,
						// so "A,B,C" with plate B becomes "A,C". commit writes synchronously.
						activity.preferences.edit().putString("car_number",
								activity.preferences.getString("car_number", "").replace("," + plate, "")).commit();
						((ViewGroup) unbindView.getParent()).getChildAt(1).setVisibility(View.INVISIBLE);
						unbindView.setVisibility(View.INVISIBLE);
						// Shown again so that another plate can be added.
						activity.addLayout.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					Toast.makeText(activity, "解绑失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, activity, "");
	}
}
