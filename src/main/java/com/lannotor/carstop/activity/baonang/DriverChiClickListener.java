/*
 * Starts DriverTextHelpActivity with the extra code "luwaishigu", which identifies the topic to
 * show. The string must match what that activity expects.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“路外事故”：打开路外事故的条目。 */
public class DriverChiClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public DriverChiClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DriverTextHelpActivity.class).putExtra("code", "luwaishigu"));
	}
}
