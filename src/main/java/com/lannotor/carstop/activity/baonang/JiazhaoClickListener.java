/*
 * Starts DriverTextHelpActivity with the extra code "protect", which identifies the topic to show.
 * The string must match what that activity expects.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“保护现场”：打开保护现场的条目。 */
public class JiazhaoClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public JiazhaoClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DriverTextHelpActivity.class).putExtra("code", "protect"));
	}
}
