package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;

/** The parks found around the user on the add-point map, as in {@link PoiOverlay}. */
public class SmallPointOverlay extends PoiOverlay {

	public SmallPointOverlay(AddSmallPointActivity activity, BaiduMap map) {
		super(map, activity.poiSearch);
	}
}
