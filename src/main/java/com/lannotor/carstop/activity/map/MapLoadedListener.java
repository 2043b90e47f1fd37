/*
 * When the map has loaded, searches around the map's current centre for the keyword within 5000
 * metres at the current page; a null keyword becomes 停车场 first and stays so.
 */
package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;

/** Once the map is up, searches the parks around its centre. */
public class MapLoadedListener implements BaiduMap.OnMapLoadedCallback {
	private final SmallMapActivity activity;

	public MapLoadedListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapLoaded() {
		if (activity.keyword == null) {
			activity.keyword = "停车场";
		}
		activity.poiSearch.searchNearby(new PoiNearbySearchOption().keyword(activity.keyword)
				.location(activity.baiduMap.getMapStatus().target).radius(5000).pageNum(activity.pageIndex));
	}
}
