/*
 * Touch listener for the plate field. When the finger lifts, it switches the field to plain text
 * input, focuses it and asks the input method to show the keyboard.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Context;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;

/** 点车牌输入框：改为文字输入并打开输入法。 */
public class PlateInputTouchListener implements OnTouchListener {
	private final BundleChePaiActivity activity;

	public PlateInputTouchListener(BundleChePaiActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_UP acts, so a tap runs this once instead of on the down event and on each
		// move.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.plateInput.setInputType(InputType.TYPE_CLASS_TEXT);
			activity.plateInput.requestFocus();
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(activity.plateInput, 0);
		}
		// Returning false leaves the event unconsumed, so the field's own touch handling still
		// runs after this.
		return false;
	}
}
