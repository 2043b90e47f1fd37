/*
 * Builds a plate-to-ParkInfo map from the parked-car reply and opens the parking detail screen
 * with it, or shows a toast saying why not.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.widget.Toast;

import com.lannotor.carstop.entity.ParkInfo;
import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/** 在场车辆 {flag, data:[{carNumber, parkName, entryTime, lock}]}：按车牌交给停车明细页。 */
public class CarNumberActivityParkingInfoCallback implements HttpCallback {
	private final CarNumberActivity activity;

	public CarNumberActivityParkingInfoCallback(CarNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		// Keyed by carNumber, so of two rows with the same plate only the later one stays.
		HashMap<String, ParkInfo> infos = new HashMap<String, ParkInfo>();
		try {
			JSONArray data = new JSONObject(s).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				ParkInfo info = new ParkInfo();
				info.carNumber = o.optString("carNumber");
				info.parkName = o.optString("parkName");
				info.entryTime = o.optString("entryTime");
				// A missing lock value reads as false. Boolean.valueOf keeps lock non-null for
				// later unboxing.
				info.lock = Boolean.valueOf(o.optBoolean("lock"));
				infos.put(info.carNumber, info);
			}
		} catch (JSONException e) {
			// Malformed JSON discards any rows read so far and opens nothing.
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
			return;
		}
		// Also reached when data is missing or empty.
		if (infos.isEmpty()) {
			Toast.makeText(activity, "您的车辆当前没有停放在停车场", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(activity, ParkInfoActivity.class);
		intent.putExtra("info", infos);
		activity.startActivity(intent);
	}
}
