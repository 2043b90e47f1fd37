/*
 * Shows the parking list only when the button becomes checked. Unchecking does nothing; hiding the
 * list is left to the map-tap and route listeners.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;
import android.widget.CompoundButton;

/** “附近停车场”：显示列表。 */
public class DestinationNearbyCheckListener implements CompoundButton.OnCheckedChangeListener {
	private final DaiboDestinationSelectActivity activity;

	public DestinationNearbyCheckListener(DaiboDestinationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.listContainer.setVisibility(View.VISIBLE);
		}
	}
}
