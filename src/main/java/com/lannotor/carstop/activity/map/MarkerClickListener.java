package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * The result markers: one a place, numbered by its icon for the first five (the chosen one in its
 * selected form); a tap on one turns the result pager to that place.
 */
public class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
	private final SouResultActivity activity;
	private final BaiduMap map;
	private List poiList;

	public MarkerClickListener(SouResultActivity activity, BaiduMap map) {
		this.activity = activity;
		this.map = map;
	}

	public void setPoiList(List poiList) {
		this.poiList = poiList;
	}

	/** Draws the markers afresh, the chosen place's selected. */
	public void addToMap() {
		for (Object o : activity.markerList) {
			((Overlay) o).remove();
		}
		activity.markerList.clear();
		for (int i = 0; i < poiList.size(); i++) {
			int state = i < 5 ? 2 * i + (i == activity.selectedIndex ? 1 : 0) : 11;
			activity.markerList.add(map.addOverlay(new MarkerOptions().position(((PoiInfo) poiList.get(i)).location)
					.icon(activity.getMarkerIcon(state, 0))));
		}
	}

	/** Centres the map on the places and zooms so that all of them show. */
	public void zoomToSpan() {
		if (poiList == null || poiList.isEmpty()) {
			return;
		}
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (Object o : poiList) {
			LatLng p = ((PoiInfo) o).location;
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		double span = Math.max(maxLng - minLng, maxLat - minLat);
		float zoom = span <= 0 ? 16f : (float) Math.min(18, Math.floor(Math.log(600 * 360 / (256 * span)) / Math.log(2)));
		map.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2), zoom));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = activity.markerList.indexOf(marker);
		if (index < 0) {
			return false;
		}
		activity.viewPager.setCurrentItem(index);
		return true;
	}
}
