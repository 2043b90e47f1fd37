/*
 * Starts DriverTextHelpActivity with the extra code "jiuhou", which identifies the topic to show.
 * The string must match what that activity expects.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“酒后驾车”：打开酒后驾车的条目。 */
public class DriverGaoClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public DriverGaoClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DriverTextHelpActivity.class).putExtra("code", "jiuhou"));
	}
}
