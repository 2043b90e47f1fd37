/*
 * Shows fragment index 2 on the main screen when the third tab becomes checked.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.CompoundButton;

/** 主界面第 3 个标签：选中时显示第 2 页。 */
public class ThirdTabListener implements CompoundButton.OnCheckedChangeListener {
	private final UserMainNormalActivity_fragment activity;

	public ThirdTabListener(UserMainNormalActivity_fragment activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This callback also fires when the tab is unchecked, and only a check switches pages.
		if (isChecked) {
			activity.showFragment(2);
		}
	}
}
