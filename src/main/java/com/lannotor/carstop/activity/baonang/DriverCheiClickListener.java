/*
 * Starts DriverTextHelpActivity with the extra code "rending", which identifies the topic to show.
 * The string must match what that activity expects.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“责任认定”：打开责任认定的条目。 */
public class DriverCheiClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public DriverCheiClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DriverTextHelpActivity.class).putExtra("code", "rending"));
	}
}
