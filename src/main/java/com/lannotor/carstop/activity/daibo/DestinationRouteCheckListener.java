/*
 * Hides the parking list only when the button becomes checked. Unchecking does nothing; showing
 * the list is left to the nearby listener and PoiSearchTask.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;
import android.widget.CompoundButton;

/** “地图”：收起列表，只看地图。 */
public class DestinationRouteCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final DaiboDestinationSelectActivity activity;

	public DestinationRouteCheckListener(DaiboDestinationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.listContainer.setVisibility(View.GONE);
		}
	}
}
