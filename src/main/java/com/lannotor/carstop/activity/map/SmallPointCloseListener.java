/*
 * Click handler that closes whatever info window is open on the add-point map.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;

public class SmallPointCloseListener implements View.OnClickListener {
	private final AddSmallPointActivity activity;

	public SmallPointCloseListener(AddSmallPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.bmap.hideInfoWindow();
	}
}
