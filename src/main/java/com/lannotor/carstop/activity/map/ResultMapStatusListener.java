/*
 * Stores the result map's camera in activity.mapStatus each time a move finishes and ignores start
 * and in-progress events, so the stored status is that of the last finished change.
 */
package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;

/** Keeps the result map's camera. */
public class ResultMapStatusListener implements BaiduMap.OnMapStatusChangeListener {
	private final SouResultActivity activity;

	public ResultMapStatusListener(SouResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeStart(MapStatus status, int reason) {
	}

	@Override
	public void onMapStatusChange(MapStatus status) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus status) {
		activity.mapStatus = status;
	}
}
