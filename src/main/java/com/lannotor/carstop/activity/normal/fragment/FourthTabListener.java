/*
 * Shows page 3 of the main screen when this tab turns checked; turning unchecked is ignored, so
 * each switch acts once.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.CompoundButton;

/** 主界面第 4 个标签：选中时显示第 3 页。 */
public class FourthTabListener implements CompoundButton.OnCheckedChangeListener {
	private final UserMainNormalActivity_fragment activity;

	public FourthTabListener(UserMainNormalActivity_fragment activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.showFragment(3);
		}
	}
}
