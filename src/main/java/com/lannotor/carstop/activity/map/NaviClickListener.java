/*
 * Checks that a park is chosen and a start point exists, then builds the destination from the
 * chosen park and leaves the launch to the screen.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.Toast;

import com.baidu.navisdk.BNaviPoint;

/** Navigates from the user's position to the chosen park. */
public class NaviClickListener implements View.OnClickListener {
	private final SmallMapActivity activity;

	public NaviClickListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The target location gives the coordinates and the chosen place gives the name, so both
		// are needed.
		if (activity.targetPoint == null || activity.selectedPoi == null) {
			Toast.makeText(activity, "请先选择停车场", Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.startPoint == null) {
			Toast.makeText(activity, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		// BNaviPoint takes longitude before latitude.
		activity.endPoint = new BNaviPoint(activity.targetPoint.longitude, activity.targetPoint.latitude,
				activity.selectedPoi.name, BNaviPoint.CoordinateType_BD09LL);
		activity.launchNavigator();
	}
}
