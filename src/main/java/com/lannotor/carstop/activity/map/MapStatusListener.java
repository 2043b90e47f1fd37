package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/** Keeps the camera where the user left it, for the screen to restore on its return. */
public class MapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	private final SmallMapActivity activity;

	public MapStatusListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status, int reason) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		activity.mapStatus = status;
	}
}
