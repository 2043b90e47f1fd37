/*
 * Opens the same start-point popup, anchored under the start field rather than the tapped view;
 * before the popup exists a tap does nothing.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

/** “接车地点”：同出发点，列出出发点。 */
public class XiaDanPickupClickListener implements View.OnClickListener {
	private final DaiboXiaDanActivity activity;

	public XiaDanPickupClickListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.popupWindow != null) {
			activity.popupWindow.showAsDropDown(activity.startText);
		}
	}
}
