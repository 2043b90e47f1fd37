package com.lannotor.carstop.activity.map;

import android.view.View;

import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.lannotor.carstop.utils.DialogUtils;

/**
 * The info window's detail button: looks the park up in the place search; its answer opens the
 * detail page with the free and total spaces the window showed.
 */
public class ParkDetailClickListener implements View.OnClickListener {
	private final SmallMapActivity activity;

	public ParkDetailClickListener(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.pendingParkDetail = true;
		activity.loadingDialog = DialogUtils.createLoadingDialog(activity);
		activity.loadingDialog.show();
		activity.poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(activity.selectedPoi.uid));
	}
}
