/*
 * Empties the screen's result map and then clears the keyword field.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;

/** Clears the keyword and what was dictated. */
public class ClearButtonListener implements View.OnClickListener {
	private final MapSouSuoActivity activity;

	public ClearButtonListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultMap.clear();
		activity.keywordInput.setText("");
	}
}
