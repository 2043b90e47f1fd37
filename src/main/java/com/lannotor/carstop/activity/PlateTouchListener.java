/*
 * Shows the plate keyboard layout when a touch on the plate field ends.
 */
package com.lannotor.carstop.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

/** 点车牌输入框时打开车牌键盘。 */
public class PlateTouchListener implements OnTouchListener {
	private final OneKeyMoveCarActivity activity;

	public PlateTouchListener(OneKeyMoveCarActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.keyboardLayout.setVisibility(View.VISIBLE);
		}
		// Returning false leaves the event unconsumed, so the field still handles the touch
		// itself.
		return false;
	}
}
