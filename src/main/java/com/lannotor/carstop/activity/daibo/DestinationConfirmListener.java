/*
 * Returns the parking lot held by DestinationStateHolder to the caller, or shows "请选择目的地" and
 * stays open when nothing is selected.
 */
package com.lannotor.carstop.activity.daibo;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import java.util.Map;

/** “确定”：把选中的停车场作为目的地带回（destination、end_uid）。 */
public class DestinationConfirmListener implements View.OnClickListener {
	private final DaiboDestinationSelectActivity activity;

	public DestinationConfirmListener(DaiboDestinationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Map poi = activity.stateHolder.selected();
		// selected() returns null when nothing is chosen, when the list is not loaded yet, or when
		// the index is out of range.
		if (poi == null) {
			Toast.makeText(activity, "请选择目的地", Toast.LENGTH_SHORT).show();
			return;
		}
		// Both values go through String.valueOf, so a missing name or uid comes back as the text
		// "null".
		activity.setResult(Activity.RESULT_OK, new Intent().putExtra("destination", String.valueOf(poi.get("name")))
				.putExtra("end_uid", String.valueOf(poi.get("uid"))));
		activity.finish();
	}
}
