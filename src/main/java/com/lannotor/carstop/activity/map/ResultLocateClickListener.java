/*
 * Animates the result map over 300 ms to the user's position, or asks the user to wait while there
 * is no fix yet.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

/** Moves the result map to the user's position. */
public class ResultLocateClickListener implements View.OnClickListener {
	private final SouResultActivity activity;

	public ResultLocateClickListener(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.userLocation == null) {
			Toast.makeText(activity, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(activity.userLocation), 300);
	}
}
