/*
 * Closes the list screen when back is tapped, without setting a result here.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;

public class MapListBackListener implements View.OnClickListener {
	private final MapListActivity activity;

	public MapListBackListener(MapListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
