package com.lannotor.carstop.activity.map;

import android.widget.Toast;

import com.baidu.navisdk.ui.widget.RoutePlanObserver;

/** The planner's request for offline map data is told to the user. */
public class RoutePlanJumpListener implements RoutePlanObserver.IJumpToDownloadListener {
	private final BNavigatorActivity activity;

	public RoutePlanJumpListener(BNavigatorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onJumpToDownloadOfflineData() {
		Toast.makeText(activity, "请先下载离线地图数据", Toast.LENGTH_SHORT).show();
	}
}
