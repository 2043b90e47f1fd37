/*
 * The search is started both from the button and, through searchNearby, from CardLocationListener
 * after the first fix.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.lannotor.carstop.utils.DialogUtils;

/** 在当前位置附近 5 公里内搜索停车场。 */
public class CardSearchClickListener implements OnClickListener {
	private final CardActivity activity;

	public CardSearchClickListener(CardActivity activity) {
		this.activity = activity;
	}

	static void searchNearby(CardActivity activity) {
		// Without a fix nothing is searched; the user only sees a wait toast and can tap again
		// later.
		if (activity.currentLocation == null) {
			Toast.makeText(activity, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
			return;
		}
		// Each search creates a new dialog and stores it on the activity, so it can be closed from
		// elsewhere.
		activity.loadingDialog = DialogUtils.createLoadingDialog(activity, "正在搜索附近的停车场");
		activity.loadingDialog.show();
		// Requests page 0 with a capacity of 20, so one search yields at most 20 POIs.
		activity.poiSearch.searchNearby(new PoiNearbySearchOption().location(activity.currentLocation)
				.keyword("停车场").radius(5000).pageNum(0).pageCapacity(20));
	}

	@Override
	public void onClick(View v) {
		searchNearby(activity);
	}
}
