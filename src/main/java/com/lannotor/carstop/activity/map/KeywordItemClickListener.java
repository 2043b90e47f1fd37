/*
 * Puts the tapped suggestion into the keyword field and then clicks the search button in code, so
 * the search runs with the same steps as a manual tap.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.AdapterView;

/** A chosen suggestion becomes the keyword and is searched. */
public class KeywordItemClickListener implements AdapterView.OnItemClickListener {
	private final MapSouSuoActivity activity;

	public KeywordItemClickListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.keywordInput.setText(String.valueOf(parent.getItemAtPosition(position)));
		activity.searchButton.performClick();
	}
}
