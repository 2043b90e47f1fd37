package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.map.MapStatusUpdateFactory;

/** Moves the map back to the user's position, once there is a fix. */
public class LocateClickListener implements View.OnClickListener {
	private final SmallMapActivity activity;

	public LocateClickListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.center == null) {
			Toast.makeText(activity, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(activity.center), 300);
	}
}
