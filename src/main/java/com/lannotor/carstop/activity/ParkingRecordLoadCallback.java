/*
 * Parses reservation records from the response into ParkingInfo objects and shows them through a
 * new adapter, replacing any earlier list. Every field is read with optString, so a missing field
 * becomes an empty string rather than an error.
 */
package com.lannotor.carstop.activity;

import android.widget.Toast;

import com.lannotor.carstop.activity.normal.fragment.ParkingRecordAdapter;
import com.lannotor.carstop.entity.ParkingInfo;
import com.lannotor.carstop.http.HttpCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** 预约记录 {flag, data:[{consumeAmount, licenseNumber, parkName, hourNumber, reserveStartTime, reserveEndTime, disposeResult, reason}]} */
public class ParkingRecordLoadCallback implements HttpCallback {
	private final ParkingRecordActivity activity;

	public ParkingRecordLoadCallback(ParkingRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		List<ParkingInfo> records = new ArrayList<ParkingInfo>();
		try {
			JSONArray data = new JSONObject(s).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				ParkingInfo info = new ParkingInfo();
				info.consumeAmount = o.optString("consumeAmount");
				info.licenseNumber = o.optString("licenseNumber");
				info.parkName = o.optString("parkName");
				info.hourNumber = o.optString("hourNumber");
				info.reserveStartTime = o.optString("reserveStartTime");
				info.reserveEndTime = o.optString("reserveEndTime");
				info.disposeResult = o.optString("disposeResult");
				info.reason = o.optString("reason");
				records.add(info);
			}
		} catch (JSONException e) {
			// Records parsed before the error are kept and still shown after this toast.
			Toast.makeText(activity, "数据异常", Toast.LENGTH_SHORT).show();
		}
		// An empty result still installs an empty adapter, so old rows disappear. After a parse
		// failure with no rows, both toasts appear.
		if (records.isEmpty()) {
			Toast.makeText(activity, "暂无预定记录", Toast.LENGTH_SHORT).show();
		}
		activity.adapter = new ParkingRecordAdapter(activity, records);
		activity.listView.setAdapter(activity.adapter);
	}
}
