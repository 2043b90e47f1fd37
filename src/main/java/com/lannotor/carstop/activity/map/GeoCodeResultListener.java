/*
 * Handles two chained geocoder answers: a forward geocode result starts a reverse geocode at the
 * found location, and the reverse result is stored on the application object and opens the search
 * result screen, which reads it from there.
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.widget.Toast;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.lannotor.carstop.application.SmallparkApplication;

/**
 * An address found is turned into the places around it, which are kept and shown on the result
 * map.
 */
public class GeoCodeResultListener implements OnGetGeoCoderResultListener {
	private final MapSouSuoActivity activity;

	public GeoCodeResultListener(MapSouSuoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A null result or any error code shows the same not-found message and ends the chain.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
			return;
		}
		// Stored before the screen starts, so the result is in place when it opens.
		SmallparkApplication.getInstance().reverseGeoCodeResult = result;
		activity.startActivity(new Intent(activity, SouResultActivity.class));
	}
}
