/*
 * Check-box listener that turns the Baidu map's live traffic layer on or off to match the box's
 * new checked state.
 */
package com.lannotor.carstop.activity.map;

import android.widget.CompoundButton;

/** The traffic layer follows its check box. */
public class TrafficCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final SmallMapActivity activity;

	public TrafficCheckListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.baiduMap.setTrafficEnabled(checked);
	}
}
