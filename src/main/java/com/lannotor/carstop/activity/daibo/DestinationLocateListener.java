/*
 * Moves the Baidu map back to activity.center with MapStatusUpdateFactory.newLatLng, which changes
 * only the map's centre and leaves the zoom level as it is.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

/** 回到出发点。 */
public class DestinationLocateListener implements View.OnClickListener {
	private final DaiboDestinationSelectActivity activity;

	public DestinationLocateListener(DaiboDestinationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(activity.center));
	}
}
