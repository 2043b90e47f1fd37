/*
 * Location callback for the add-point map. Each usable fix goes into the map's location layer, the
 * activity's user_ll and the application-wide user_ll. The activity's firstlaunch flag gates a
 * one-time recentre and nearby search.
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
public class SmallPointLocationListener implements BDLocationListener {
	private final AddSmallPointActivity activity;

	public SmallPointLocationListener(AddSmallPointActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A missing fix, a map view that is already gone or a 0,0 reading is dropped. None of them
		// moves the marker or overwrites user_ll.
		if (location == null || activity.bmapView == null
				|| (location.getLatitude() == 0 && location.getLongitude() == 0)) {
			return;
		}
		activity.bmap.setMyLocationData(new MyLocationData.Builder().accuracy(location.getRadius())
				.latitude(location.getLatitude()).longitude(location.getLongitude()).build());
		activity.user_ll = new LatLng(location.getLatitude(), location.getLongitude());
		// Shared copy of the last usable position for other screens.
		SmallparkApplication.getInstance().user_ll = activity.user_ll;
		if (activity.firstlaunch) {
			// Cleared before searching, so a later fix does not search again.
			activity.firstlaunch = false;
			activity.bmap.setMapStatus(MapStatusUpdateFactory.newLatLng(activity.user_ll));
			// In the Baidu search option the radius of 5000 is in metres.
			activity.poiSearch.searchNearby(new PoiNearbySearchOption().keyword("停车场")
					.location(activity.user_ll).radius(5000));
		}
	}
}
