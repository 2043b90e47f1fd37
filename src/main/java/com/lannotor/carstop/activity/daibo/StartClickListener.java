/*
 * Opens the start-point popup under the start field; until the pre-draw listener has built it, a
 * tap does nothing.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

/** 出发点一栏：在下方列出出发点。 */
public class StartClickListener implements View.OnClickListener {
	private final DaiboXiaDanActivity activity;

	public StartClickListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null) {
			activity.popupWindow.showAsDropDown(activity.startText);
		}
	}
}
