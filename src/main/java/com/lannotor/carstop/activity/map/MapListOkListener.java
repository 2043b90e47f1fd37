/*
 * Returns the chosen row's index to the caller under "index" with RESULT_OK and closes the list;
 * with no row chosen it shows a message and stays open.
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/** Confirms the chosen row: its index goes back to the map. */
public class MapListOkListener implements View.OnClickListener {
	private final MapListActivity activity;

	public MapListOkListener(MapListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedIndex < 0) {
			Toast.makeText(activity, "请选择停车场", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.setResult(MapListActivity.RESULT_OK, new Intent().putExtra("index", activity.selectedIndex));
		activity.finish();
	}
}
