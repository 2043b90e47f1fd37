package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lannotor.carstop.application.SmallparkApplication;

/**
 * The result screen's place search: results go to the screen; a detail asked for by a detail
 * button is kept for the detail page, which it opens.
 */
public class ResultSearchListener implements OnGetPoiSearchResultListener {
	private final SouResultActivity activity;

	public ResultSearchListener(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		activity.onGetPoiResult(result);
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		activity.onGetPoiDetailResult(result);
		if (!activity.needsDetail) {
			return;
		}
		activity.needsDetail = false;
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		SmallparkApplication.getInstance().poiDetailResult = result;
		activity.startActivity(new Intent(activity, PoiDetailActivity.class).putExtra("index", activity.selectedIndex));
	}
}
