/*
 * Sorts the user's plates from the server into the activity's three plate maps, then redraws the
 * bound and reported lists and the add area.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.widget.Toast;

import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车牌信息 {flag, data:[{licenseNumber, status}]}：status 1000 为已绑定，1 为被他人申诉，2 为审核中，
 * 0 为被他人占用（可申诉）。
 */
public class CarNumberActivityLoadPlateCallback implements HttpCallback {
	private final CarNumberActivity activity;

	public CarNumberActivityLoadPlateCallback(CarNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		try {
			JSONArray data = new JSONObject(s).optJSONArray("data");
			// A missing data array skips the loop, so the maps stay unchanged but are still
			// redrawn.
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				String plate = o.optString("licenseNumber");
				int status = o.optInt("status");
				if (status == 1000) {
					activity.availablePlates.put(plate, Integer.valueOf(status));
				} else if (status == 1 || status == 2) {
					activity.reportedPlates.put(plate, Integer.valueOf(status));
				} else {
					activity.pendingPlates.put(plate, Integer.valueOf(status));
					CarNumberActivityCheckPlateCallback.showPending(activity, plate);
				}
			}
		} catch (JSONException e) {
			// An element that is not an object stops parsing here. Rows read before it are already
			// stored, and nothing is redrawn.
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.showBoundPlates();
		activity.showReportedPlates();
		activity.updateAddLayout();
	}
}
