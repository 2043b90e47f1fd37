/*
 * Click handler that sends a zoom-out map-status update to the map screen's Baidu map once per
 * tap.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

public class ZoomOutClickListener implements View.OnClickListener {
	private final SmallMapActivity activity;

	public ZoomOutClickListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.baiduMap.setMapStatus(MapStatusUpdateFactory.zoomOut());
	}
}
