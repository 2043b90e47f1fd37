/*
 * Hides the map's info window when the close button is tapped.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;

public class InfoWindowCloseListener implements View.OnClickListener {
	private final TestMapActivity activity;

	public InfoWindowCloseListener(TestMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.baiduMap.hideInfoWindow();
	}
}
