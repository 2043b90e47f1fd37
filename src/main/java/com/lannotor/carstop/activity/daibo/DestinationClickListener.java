/*
 * Opens DaiboDestinationSelectActivity with the current latitude and longitude, under request code
 * 119. DestinationConfirmListener fills the result with destination and end_uid.
 */
package com.lannotor.carstop.activity.daibo;

import android.content.Intent;
import android.view.View;

/** 目的地一栏：在地图上选附近的停车场（请求 119）。 */
public class DestinationClickListener implements View.OnClickListener {
	private final DaiboXiaDanActivity activity;

	public DestinationClickListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, DaiboDestinationSelectActivity.class)
				.putExtra("latitude", activity.latitude).putExtra("longitude", activity.longitude), 119);
	}
}
