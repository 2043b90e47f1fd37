/*
 * Opens the detail page for the tapped reservation. The whole record travels as an extra, and each
 * of its fields also travels as its own extra.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lannotor.carstop.entity.ParkingInfo;

/** 打开一条预约记录的详情。 */
public class ParkingRecordItemClickListener implements OnItemClickListener {
	private final ParkingRecordActivity activity;

	public ParkingRecordItemClickListener(ParkingRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reads the record from the activity's adapter by position.
		ParkingInfo info = activity.adapter.getItem(position);
		Intent intent = new Intent(activity, ParkingRecordDetailsActivity.class);
		intent.putExtra("ParkingInfo", info);
		intent.putExtra("consumeAmount", info.consumeAmount);
		intent.putExtra("licenseNumber", info.licenseNumber);
		intent.putExtra("parkName", info.parkName);
		intent.putExtra("hourNumber", info.hourNumber);
		intent.putExtra("reserveStartTime", info.reserveStartTime);
		intent.putExtra("reserveEndTime", info.reserveEndTime);
		// disposeResult arrives as text: "2" gives 2, while an empty or non-numeric value leaves
		// 0.
		int result = 0;
		try {
			result = Integer.parseInt(info.disposeResult);
		} catch (NumberFormatException e) {
			// 没有处理结果时按处理中显示
		}
		intent.putExtra("disposeResult", result);
		intent.putExtra("reason", info.reason);
		activity.startActivity(intent);
	}
}
