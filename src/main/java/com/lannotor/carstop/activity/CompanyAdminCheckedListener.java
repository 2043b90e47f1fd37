/*
 * Reacts to any change of the checked button by hiding the plate keyboard layout; which button
 * became checked is ignored here.
 */
package com.lannotor.carstop.activity;

import android.widget.RadioGroup;

/** 是否限额的选择：收起车牌键盘（提交时读所选的一项）。 */
public class CompanyAdminCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final CompanyAdminActivity activity;

	public CompanyAdminCheckedListener(CompanyAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.hideKeyboardLayout();
	}
}
