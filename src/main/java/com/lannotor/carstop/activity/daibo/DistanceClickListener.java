/*
 * Finishes DaiboXiaDanActivity, so the back stack returns to the screen that started it.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

/** 点代泊员一栏：回到代泊员页。 */
public class DistanceClickListener implements View.OnClickListener {
	private final DaiboXiaDanActivity activity;

	public DistanceClickListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
