/*
 * Starts DriverTextHelpActivity with the extra code "shangcan", which identifies the topic whose
 * rows DisabilityItemClickListener opens.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“伤残鉴定”：打开伤残鉴定的条目。 */
public class ShengmingClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public ShengmingClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DriverTextHelpActivity.class).putExtra("code", "shangcan"));
	}
}
