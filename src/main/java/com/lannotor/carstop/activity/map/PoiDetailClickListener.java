/*
 * Hands a place's detail to the detail page through the application object rather than the intent:
 * the detail result and the map screen's position are stored first, and only then is the page
 * started.
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.view.View;

import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.lannotor.carstop.application.SmallparkApplication;

/** The info window's button opens the place's detail page. */
public class PoiDetailClickListener implements View.OnClickListener {
	private final TestMapActivity activity;
	private final PoiDetailResult result;

	public PoiDetailClickListener(TestMapActivity activity, PoiDetailResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void onClick(View v) {
		SmallparkApplication.getInstance().poiDetailResult = result;
		SmallparkApplication.getInstance().user_ll = activity.latLng;
		activity.startActivity(new Intent(activity, PoiDetailActivity.class));
	}
}
