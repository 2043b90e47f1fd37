/*
 * Links route planning to guidance: when the navigation SDK hands over its settings, the guidance
 * page opens with them as extras; when it asks for the downloader instead, the user is told no
 * route could be planned.
 */
package com.lannotor.carstop.activity.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.navisdk.BaiduNaviManager;

/** A planned route opens turn-by-turn guidance with the navigator's settings. */
public class NavigatorCallback implements BaiduNaviManager.OnStartNavigationListener {
	private final Activity activity;

	public NavigatorCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onJumpToNavigator(Bundle configParams) {
		Intent intent = new Intent(activity, BNavigatorActivity.class);
		intent.putExtras(configParams);
		activity.startActivity(intent);
	}

	@Override
	public void onJumpToDownloader() {
		Toast.makeText(activity, "无法规划路线", Toast.LENGTH_SHORT).show();
	}
}
