/*
 * Any tap on the map sets the parking list container to GONE, so it takes no layout space.
 * DestinationNearbyCheckListener and PoiSearchTask show it again.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

/** 点地图：收起停车场列表。 */
public class DestinationMapClickListener implements BaiduMap.OnMapClickListener {
	private final DaiboDestinationSelectActivity activity;

	public DestinationMapClickListener(DaiboDestinationSelectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng point) {
		activity.listContainer.setVisibility(View.GONE);
	}
}
