/*
 * Stores every non-null fix on the CardActivity as a LatLng. Only the first fix, tracked by the
 * firstLocate flag, starts a nearby search; later fixes just refresh currentLocation for searches
 * started from the button.
 */
package com.lannotor.carstop.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;

/** 记下当前位置；第一次定位后搜索附近的停车场。 */
public class CardLocationListener implements BDLocationListener {
	private final CardActivity activity;

	public CardLocationListener(CardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		activity.currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
		if (activity.firstLocate) {
			activity.firstLocate = false;
			CardSearchClickListener.searchNearby(activity);
		}
	}
}
