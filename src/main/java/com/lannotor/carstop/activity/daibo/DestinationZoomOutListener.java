/*
 * Zooms the Baidu map out by one step around the current centre with
 * MapStatusUpdateFactory.zoomOut.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

/** 缩小地图。 */
public class DestinationZoomOutListener implements View.OnClickListener {
	private final DaiboDestinationSelectActivity activity;

	public DestinationZoomOutListener(DaiboDestinationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
	}
}
