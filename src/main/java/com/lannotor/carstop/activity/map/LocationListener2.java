/*
 * Puts each location fix on the test map's my-location layer and keeps it as the screen's point
 * and the application's user point; while the paused flag is set, it clears the flag, jumps the
 * map there without animation and searches for parks within 5000 metres.
 */
package com.lannotor.carstop.activity.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.lannotor.carstop.application.SmallparkApplication;

/**
 * Each fix draws the user's position; the first after the screen (re)starts centres the map on
 * it and searches the parks around it.
 */
public class LocationListener2 implements BDLocationListener {
	private final TestMapActivity activity;

	public LocationListener2(TestMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Fixes that are null or at 0,0, or that come when there is no map view, are dropped.
		if (location == null || activity.mapView == null
				|| (location.getLatitude() == 0 && location.getLongitude() == 0)) {
			return;
		}
		activity.baiduMap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		activity.latLng = new LatLng(location.getLatitude(), location.getLongitude());
		SmallparkApplication.getInstance().user_ll = activity.latLng;
		// Clearing the flag makes the centring and search happen once each time it is set.
		if (activity.paused) {
			activity.paused = false;
			activity.baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(activity.latLng));
			activity.poiSearch.searchNearby(new PoiNearbySearchOption().keyword("停车场")
					.location(activity.latLng).radius(5000));
		}
	}
}
