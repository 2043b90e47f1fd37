/*
 * Touch listener for the plate input that shows the in-page plate keyboard when a tap ends.
 */
package com.lannotor.carstop.activity.normal;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/** 点车牌输入框时打开页内车牌键盘。 */
public class CarNumberActivityInputTouchListener implements OnTouchListener {
	private final CarNumberActivity activity;

	public CarNumberActivityInputTouchListener(CarNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only on finger lift, so one tap shows it once rather than on every move.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.keyboardLayout.setVisibility(View.VISIBLE);
		}
		// Returning false lets the input still handle the touch as usual.
		return false;
	}
}
