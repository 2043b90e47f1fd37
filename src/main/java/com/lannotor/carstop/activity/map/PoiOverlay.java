/*
 * Draws a search result's places as markers and turns a marker tap into a detail search by uid,
 * whose answer goes to the PoiSearch's own listener. setData must come before addToMap and
 * zoomToSpan. Markers are added in the same order as pois, so a marker's index is its place's
 * index.
 */
package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lannotor.carstop.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The places of a search as markers; a tap on one looks its detail up in the screen's place
 * search, whose answer opens the info window.
 */
public class PoiOverlay implements BaiduMap.OnMarkerClickListener {
	private final BaiduMap map;
	private final PoiSearch search;
	private final List<Overlay> markers = new ArrayList<Overlay>();
	private List<PoiInfo> pois = new ArrayList<PoiInfo>();

	public PoiOverlay(TestMapActivity activity, BaiduMap map) {
		this(map, activity.poiSearch);
	}

	protected PoiOverlay(BaiduMap map, PoiSearch search) {
		this.map = map;
		this.search = search;
	}

	public void setData(PoiResult result) {
		// A result without places leaves an empty list, so the other methods do nothing rather
		// than fail.
		pois = result.getAllPoi() == null ? new ArrayList<PoiInfo>() : result.getAllPoi();
	}

	public void addToMap() {
		// Earlier markers are removed first so repeated calls don't stack duplicates.
		for (Overlay o : markers) {
			o.remove();
		}
		markers.clear();
		for (PoiInfo poi : pois) {
			markers.add(map.addOverlay(new MarkerOptions().position(poi.location)
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_bg_1))));
		}
	}

	/** Centres the map on the places, zoomed so that all of them show. */
	public void zoomToSpan() {
		if (pois.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (PoiInfo poi : pois) {
			minLat = Math.min(minLat, poi.location.latitude);
			maxLat = Math.max(maxLat, poi.location.latitude);
			minLng = Math.min(minLng, poi.location.longitude);
			maxLng = Math.max(maxLng, poi.location.longitude);
		}
		// The larger of the two degree spans decides the zoom.
		double span = Math.max(maxLng - minLng, maxLat - minLat);
		// Zoom is the floor of log2(600*360/(256*span)), capped at 18, and zero span (one place or
		// identical places) gives 16. Example: a span of 0.05 gives 216000/12.8 = 16875, log2
		// about 14.04, so zoom 14.
		float zoom = span <= 0 ? 16f : (float) Math.min(18, Math.floor(Math.log(600 * 360 / (256 * span)) / Math.log(2)));
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		// A marker not in this list was not drawn here, so the tap is not claimed.
		if (index < 0) {
			return false;
		}
		search.searchPoiDetail(new PoiDetailSearchOption().poiUid(pois.get(index).uid));
		return true;
	}
}
