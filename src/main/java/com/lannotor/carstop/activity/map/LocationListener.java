package com.lannotor.carstop.activity.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.lannotor.carstop.application.SmallparkApplication;

/**
 * Each fix of the map's location client: draws the position, keeps it as the user's point and the
 * map's centre of search, and at the first fix moves the map to it and searches the parks around it.
 * A fix of 0,0 is no fix.
 */
public class LocationListener implements BDLocationListener {
	private final SmallMapActivity activity;

	public LocationListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null || activity.mapView == null
				|| (location.getLatitude() == 0 && location.getLongitude() == 0)) {
			return;
		}
		activity.locationAccuracy = location.getRadius();
		activity.myLocationData = new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
		activity.baiduMap.setMyLocationData(activity.myLocationData);
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		activity.center = ll;
		SmallparkApplication.getInstance().user_ll = ll;
		if (activity.firstLocate) {
			activity.firstLocate = false;
			activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll), 300);
			activity.poiSearch.searchNearby(new PoiNearbySearchOption().keyword("停车场")
					.location(ll).radius(5000).pageNum(activity.pageIndex));
		}
	}
}
