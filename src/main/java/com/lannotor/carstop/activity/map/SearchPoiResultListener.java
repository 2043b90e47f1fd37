/*
 * Receives Baidu place-search replies for the search screen. A failed or null reply only shows a
 * toast. A good one is stored in the application singleton and in the activity, and then the
 * result list screen opens with key_search set.
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lannotor.carstop.application.SmallparkApplication;

/** Found places are kept for the result screens and shown on the result map. */
public class SearchPoiResultListener implements OnGetPoiSearchResultListener {
	private final MapSouSuoActivity activity;

	public SearchPoiResultListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// Cleared before any check, so a failed search also lets the user search again.
		activity.searching = false;
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored before the next screen starts, so that screen can read it from the singleton.
		SmallparkApplication.getInstance().poiResult = result;
		activity.results = result.getAllPoi();
		activity.startActivity(new Intent(activity, SouResultActivity.class).putExtra("key_search", true));
	}

	/**
	 * Detail replies are not used here.
	 */
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}
}
