/*
 * Zooms the Baidu map in by one step around the current centre with MapStatusUpdateFactory.zoomIn.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

/** 放大地图。 */
public class DestinationZoomInListener implements View.OnClickListener {
	private final DaiboDestinationSelectActivity activity;

	public DestinationZoomInListener(DaiboDestinationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
	}
}
