package com.lannotor.carstop.activity.map;

import android.view.View;

import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.lannotor.carstop.utils.DialogUtils;

/** The info window's detail button: looks the place up; its answer opens the detail page. */
public class InfoDetailClickListener implements View.OnClickListener {
	private final SouResultActivity activity;

	public InfoDetailClickListener(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedPoi == null) {
			return;
		}
		activity.needsDetail = true;
		activity.loadingDialog = DialogUtils.createLoadingDialog(activity);
		activity.loadingDialog.show();
		activity.poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(activity.selectedPoi.uid));
	}
}
