/*
 * Posts the uids of all found places through ParkInfos.fetch off the UI thread, then redraws the
 * map with one marker per place and installs a new ItemClickListener. That listener gets the place
 * list, the markers and the parks by uid, where marker i belongs to place i. The window of the
 * first place the server knows is opened by a simulated tap.
 */
package com.lannotor.carstop.activity.map;

import android.os.AsyncTask;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lannotor.carstop.R;
import com.lannotor.carstop.utils.DialogUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks the server which of the found places are its parks, puts a marker on each place (the
 * server's parks with their own icon) and shows the info window of the first of its parks.
 */
public class PoiDetailTask extends AsyncTask<String, Void, String> {
	private final SmallMapActivity activity;
	private final List<PoiInfo> pois;

	public PoiDetailTask(SmallMapActivity activity, PoiResult result) {
		this.activity = activity;
		this.pois = result.getAllPoi();
	}

	@Override
	protected String doInBackground(String... urls) {
		return ParkInfos.fetch(urls[0], pois);
	}

	@Override
	protected void onPostExecute(String reply) {
		// With no map view left, the reply is dropped.
		if (activity.mapView == null) {
			return;
		}
		// A failed call still falls through: parse then finds no parks, so every place gets the
		// plain icon.
		if (reply == null) {
			DialogUtils.showNetworkError(activity);
		}
		Map<String, JSONObject> parks = ParkInfos.parse(reply);
		// clear() removes every overlay, earlier markers included, before they are rebuilt.
		activity.baiduMap.clear();
		List<Overlay> markers = new ArrayList<Overlay>();
		int first = -1;
		for (int i = 0; i < pois.size(); i++) {
			boolean ours = parks.containsKey(pois.get(i).uid);
			if (ours && first < 0) {
				first = i;
			}
			markers.add(activity.baiduMap.addOverlay(new MarkerOptions().position(pois.get(i).location)
					.icon(BitmapDescriptorFactory.fromResource(ours ? R.drawable.map_bg_1 : R.drawable.map_bg_3))));
		}
		// The old listener is removed so that a tap is not handled by both.
		if (activity.itemClickListener != null) {
			activity.baiduMap.removeMarkerClickListener(activity.itemClickListener);
		}
		activity.itemClickListener = new ItemClickListener(activity, pois, markers, parks);
		activity.baiduMap.setOnMarkerClickListener(activity.itemClickListener);
		if (first >= 0) {
			activity.itemClickListener.onClick(first);
		}
	}
}
