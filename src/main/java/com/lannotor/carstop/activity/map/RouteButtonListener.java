/*
 * Starts navigation from the detail page. The user's position is the start and the detailed place
 * the end, both in BD09LL with longitude first, and the planned route opens through
 * NavigatorCallback.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.Toast;

import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;

/** Navigates from the user's position to the place. */
public class RouteButtonListener implements View.OnClickListener {
	private final PoiDetailActivity activity;

	public RouteButtonListener(PoiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no fix there is no start point, so the user is asked to wait.
		if (activity.userLocation == null) {
			Toast.makeText(activity, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.startPoint = new BNaviPoint(activity.userLocation.longitude, activity.userLocation.latitude,
				"我的位置", BNaviPoint.CoordinateType_BD09LL);
		activity.endPoint = new BNaviPoint(activity.detailResult.getLocation().longitude,
				activity.detailResult.getLocation().latitude, activity.detailResult.getName(), BNaviPoint.CoordinateType_BD09LL);
		BaiduNaviManager.getInstance().launchNavigator(activity, activity.startPoint, activity.endPoint, 2, true, 1,
				new NavigatorCallback(activity));
	}
}
