/*
 * Starts the valet order screen, copying the driver's details, the starting point and the stored
 * user name from DaiboPersonActivity into the intent.
 */
package com.lannotor.carstop.activity.daibo;

import android.content.Intent;
import android.view.View;

import com.lannotor.carstop.utils.PreferenceUtils;

/** “找他代泊”：带上代泊员和出发点去下单（下单成功后本页也关闭）。 */
public class PersonContactClickListener implements View.OnClickListener {
	private final DaiboPersonActivity activity;

	public PersonContactClickListener(DaiboPersonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Every value DaiboXiaDanActivity needs is passed as an extra here, and its result comes
		// back to DaiboPersonActivity under request code 888.
		activity.startActivityForResult(new Intent(activity, DaiboXiaDanActivity.class)
				.putExtra("username", PreferenceUtils.getInstance().getPreferences(activity).getString("user_name", ""))
				.putExtra("daiboPerson", activity.driverName).putExtra("address", activity.address)
				.putExtra("start_uid", activity.startUid).putExtra("latitude", activity.latitude)
				.putExtra("longitude", activity.longitude).putExtra("distance", activity.distance), 888);
	}
}
