/*
 * Turns each location fix into the map screen's navigation start point, named "我的位置", with
 * coordinate type BD09LL.
 */
package com.lannotor.carstop.activity.map;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.navisdk.BNaviPoint;

/** Keeps the latest fix as the start of a navigation from the map. */
public class LocationCallback implements BDLocationListener {
	private final SmallMapActivity activity;

	public LocationCallback(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null fix or one at exactly 0,0 is skipped, so the last good start point is kept.
		if (location == null || (location.getLatitude() == 0 && location.getLongitude() == 0)) {
			return;
		}
		activity.startPoint = new BNaviPoint(location.getLongitude(), location.getLatitude(), "我的位置",
				BNaviPoint.CoordinateType_BD09LL);
	}
}
