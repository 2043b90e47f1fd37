/*
 * Switches between the custom plate keyboard and the system one, depending on which input was
 * touched.
 */
package com.lannotor.carstop.activity;

import android.view.MotionEvent;
import android.view.View;

/** 点车牌框：收起系统键盘，显示车牌键盘；点其它输入框：收起车牌键盘。 */
public class CompanyAdminTouchListener implements View.OnTouchListener {
	private final CompanyAdminActivity activity;

	public CompanyAdminTouchListener(CompanyAdminActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == activity.plateEdit) {
			activity.inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			activity.keyboardLayout.setVisibility(View.VISIBLE);
		} else {
			activity.hideKeyboardLayout();
		}
		// Returning false leaves the touch unconsumed, so the EditText still handles it as usual,
		// for example taking focus.
		return false;
	}
}
