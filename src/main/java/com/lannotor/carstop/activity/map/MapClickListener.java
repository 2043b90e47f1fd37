package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.model.LatLng;

/** A tap on the map away from the markers closes the park's info window. */
public class MapClickListener implements BaiduMap.OnMapClickListener {
	private final SmallMapActivity activity;

	public MapClickListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapClick(LatLng point) {
		activity.baiduMap.hideInfoWindow();
	}
}
