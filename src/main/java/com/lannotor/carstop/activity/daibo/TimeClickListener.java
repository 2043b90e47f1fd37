/*
 * Hands a tap on the time field to the order screen, which shows its time picker.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

/** 预约时间一栏：选择时间。 */
public class TimeClickListener implements View.OnClickListener {
	private final DaiboXiaDanActivity activity;

	public TimeClickListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showTimePicker();
	}
}
