/*
 * Starts DriverTextHelpActivity with the extra code "insurance", which identifies the topic to
 * show. The string must match what that activity expects.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“保险理赔”：打开保险理赔的条目。 */
public class ErchClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public ErchClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DriverTextHelpActivity.class).putExtra("code", "insurance"));
	}
}
