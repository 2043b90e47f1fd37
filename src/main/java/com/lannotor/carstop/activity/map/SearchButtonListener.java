package com.lannotor.carstop.activity.map;

import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;

/**
 * Searches the places of the keyword: around the user when there is a fix, else in 深圳 (the
 * map's default city). An empty keyword is refused.
 */
public class SearchButtonListener implements View.OnClickListener {
	private final MapSouSuoActivity activity;

	public SearchButtonListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String keyword = activity.keywordInput.getText().toString().trim();
		if (keyword.length() == 0) {
			Toast.makeText(activity, "请输入搜索内容", Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.searching) {
			return;
		}
		activity.searching = true;
		activity.pageIndex = 0;
		if (activity.userLocation != null) {
			activity.poiSearch.searchNearby(new PoiNearbySearchOption().keyword(keyword)
					.location(activity.userLocation).radius(50000).pageNum(activity.pageIndex));
		} else {
			activity.poiSearch.searchInCity(new PoiCitySearchOption().city("深圳").keyword(keyword)
					.pageNum(activity.pageIndex));
		}
	}
}
