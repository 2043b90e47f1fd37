/*
 * Starts TousuTextHelpActivity with no extras. That screen's complaint bar is handled by
 * ComplaintLayoutClickListener, which opens the dialer.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“投诉”：打开投诉页。 */
public class DriverLeClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public DriverLeClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TousuTextHelpActivity.class));
	}
}
