package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;

/** Once the map is up, the place of the first page shown is chosen. */
public class ResultMapLoadedListener implements BaiduMap.OnMapLoadedCallback {
	private final SouResultActivity activity;

	public ResultMapLoadedListener(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		ResultPoiTask.select(activity, activity.viewPager.getCurrentItem());
	}
}
