/*
 * Recentres the small map on the stored position, animating over 300 ms, when the user taps the
 * position marker.
 */
package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;

/** A tap on the position marker centres the map on it. */
public class MyLocationClickListener implements BaiduMap.OnMyLocationClickListener {
	private final SmallMapActivity activity;

	public MyLocationClickListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onMyLocationClick() {
		if (activity.center != null) {
			activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(activity.center), 300);
		}
		// Returns true even when no position is known yet, so the tap counts as handled either
		// way.
		return true;
	}
}
