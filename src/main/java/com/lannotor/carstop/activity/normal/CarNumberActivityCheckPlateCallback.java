/*
 * Handles the reply to binding one plate. It also holds showPending, the shared routine that shows
 * the appeal prompt for a plate that someone else holds.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/** 绑定车牌的答复 {flag, licenseNumber, msg}：1 绑定成功，2 已被他人绑定（可申诉），其他为失败。 */
public class CarNumberActivityCheckPlateCallback implements HttpCallback {
	private final CarNumberActivity activity;

	public CarNumberActivityCheckPlateCallback(CarNumberActivity activity) {
		this.activity = activity;
	}

	/**
	 * The plate-list loader also calls this. Each call overwrites the text and the tag, so with
	 * several pending plates the last one shown is the one the button appeals. Appeal type 1 marks
	 * an appeal.
	 */
	static void showPending(CarNumberActivity activity, String plate) {
		activity.pendingText.setVisibility(View.VISIBLE);
		activity.pendingText.setText("\t\t车牌" + plate + "已被其他用户绑定，如是您的车辆，请申诉！");
		activity.appealButton.setVisibility(View.VISIBLE);
		activity.appealButton.setTag(new AppealTag(plate, 1));
		activity.appealButton.setOnClickListener(activity);
	}

	@Override
	public void callback(String s) {
		try {
			JSONObject json = new JSONObject(s);
			String plate = json.optString("licenseNumber");
			Toast.makeText(activity, json.optString("msg"), Toast.LENGTH_SHORT).show();
			if (json.optInt("flag") == 1) {
				// 1000 matches the bound status that the plate-list loader stores.
				activity.availablePlates.put(plate, Integer.valueOf(1000));
				activity.showBoundPlates();
			} else if (json.optInt("flag") == 2) {
				// 0 matches the occupied status that the plate-list loader stores.
				activity.pendingPlates.put(plate, Integer.valueOf(0));
				showPending(activity, plate);
			}
			// Runs for every parsed reply. This includes flags other than 1 or 2, which only get
			// the msg toast.
			activity.updateAddLayout();
		} catch (JSONException e) {
			Toast.makeText(activity, "绑定失败", Toast.LENGTH_SHORT).show();
		}
	}
}
