/*
 * Launches Baidu turn-by-turn navigation from the current fix to one place detail, which is fixed
 * when the listener is built.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;

/** The info window's navigation button: from the user's position to the place. */
public class SmallPointNavigateListener implements View.OnClickListener {
	private final AddSmallPointActivity activity;
	private final PoiDetailResult result;

	public SmallPointNavigateListener(AddSmallPointActivity activity, PoiDetailResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		// user_ll stays null until the first usable fix, so navigation waits for it.
		if (activity.user_ll == null) {
			Toast.makeText(activity, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		// BNaviPoint takes longitude before latitude, and both ends are given as BD09LL
		// coordinates.
		BaiduNaviManager.getInstance().launchNavigator(activity,
				new BNaviPoint(activity.user_ll.longitude, activity.user_ll.latitude, "我的位置", BNaviPoint.CoordinateType_BD09LL),
				new BNaviPoint(result.getLocation().longitude, result.getLocation().latitude, result.getName(), BNaviPoint.CoordinateType_BD09LL),
				2, true, 1, new NavigatorCallback(activity));
	}
}
