package com.lannotor.carstop.activity.map;

import android.os.AsyncTask;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.utils.DialogUtils;

import java.util.Collections;

/**
 * Asks the server about the chosen place (else the first of the result) and shows its info window
 * with the park's spaces and prices, or just its name when it is not one of the server's parks.
 */
public class ResultPoiTask extends AsyncTask<String, Void, String> {
	private final SouResultActivity activity;
	private final PoiInfo poi;

	public ResultPoiTask(SouResultActivity activity, PoiResult result) {
		this.activity = activity;
		this.poi = activity.selectedPoi != null ? activity.selectedPoi : result.getAllPoi().get(0);
	}

	/** Chooses the place of the page: its marker is redrawn selected and its park looked up. */
	static void select(SouResultActivity activity, int index) {
		if (index < 0 || index >= activity.poiList.size()) {
			return;
		}
		activity.selectedIndex = index;
		activity.selectedPoi = (PoiInfo) activity.poiList.get(index);
		activity.markerClickListener.addToMap();
		new ResultPoiTask(activity, SmallparkApplication.getInstance().poiResult).execute(ApiUrls.parkInfoUrl);
	}

	@Override
	protected String doInBackground(String... urls) {
		return ParkInfos.fetch(urls[0], Collections.singletonList(poi));
	}

	@Override
	protected void onPostExecute(String reply) {
		if (activity.isFinishing() || activity.isDestroyed()) {
			return;
		}
		if (reply == null) {
			DialogUtils.showNetworkError(activity);
		}
		activity.selectedPoi = poi;
		activity.showParkInfoWindow(ParkInfos.of(ParkInfos.parse(reply), poi));
	}
}
