/*
 * Closes the search screen when the back button is tapped.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;

public class SearchBackListener implements View.OnClickListener {
	private final MapSouSuoActivity activity;

	public SearchBackListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
