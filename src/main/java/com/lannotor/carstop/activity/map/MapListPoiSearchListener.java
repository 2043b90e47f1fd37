/*
 * Handles only detail results for the list screen: a good one is put on the application object and
 * opens the detail page with the chosen row's index, for a result under request code 119; list
 * results are ignored.
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lannotor.carstop.application.SmallparkApplication;

/** The detail of a chosen row opens the detail page (request 119). */
public class MapListPoiSearchListener implements OnGetPoiSearchResultListener {
	private final MapListActivity activity;

	public MapListPoiSearchListener(MapListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// Any error code shows the not-found message and opens nothing.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		SmallparkApplication.getInstance().poiDetailResult = result;
		activity.startActivityForResult(new Intent(activity, PoiDetailActivity.class)
				.putExtra("index", activity.selectedIndex), 119);
	}
}
