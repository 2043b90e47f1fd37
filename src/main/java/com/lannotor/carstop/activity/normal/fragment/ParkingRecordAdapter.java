/*
 * Shows parking reservation records, one ParkingInfo per row with park name, plate, start time and
 * amount. The list is held as given, so changes show after notifyDataSetChanged.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.ParkingInfo;

import java.util.List;

/** 车位预约记录列表：车场、车牌、预约时段、金额。 */
public class ParkingRecordAdapter extends BaseAdapter {
	private final Context context;
	private final List<ParkingInfo> records;

	public ParkingRecordAdapter(Context context, List<ParkingInfo> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	/**
	 * Returns ParkingInfo directly, so callers need no cast.
	 */
	@Override
	public ParkingInfo getItem(int position) {
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Only a new row is inflated; a recycled one is rebound, so every field is set on each
		// call.
		if (view == null) {
			view = View.inflate(context, R.layout.parking_record_item, null);
		}
		ParkingInfo info = records.get(position);
		((TextView) view.findViewById(R.id.record_park_name)).setText(info.parkName);
		((TextView) view.findViewById(R.id.record_license)).setText(info.licenseNumber);
		((TextView) view.findViewById(R.id.record_time)).setText(info.reserveStartTime);
		((TextView) view.findViewById(R.id.record_amount)).setText(info.consumeAmount);
		return view;
	}
}
