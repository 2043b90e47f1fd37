package com.lannotor.carstop.activity.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Choosing a found place, from its marker or by its index in the list: it becomes the map's
 * target and its info window shows the server's park data.
 */
public class ItemClickListener implements BaiduMap.OnMarkerClickListener {
	private final SmallMapActivity activity;
	private final List<PoiInfo> pois;
	private final List<Overlay> markers;
	private final Map<String, JSONObject> parks;

	public ItemClickListener(SmallMapActivity activity, List<PoiInfo> pois, List<Overlay> markers,
			Map<String, JSONObject> parks) {
		this.activity = activity;
		this.pois = pois;
		this.markers = markers;
		this.parks = parks;
	}

	public void onClick(int index) {
		if (index < 0 || index >= pois.size()) {
			return;
		}
		activity.selectedIndex = index;
		activity.selectedPoi = pois.get(index);
		activity.targetPoint = activity.selectedPoi.location;
		activity.showParkInfoWindow(ParkInfos.of(parks, activity.selectedPoi));
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		int index = markers.indexOf(marker);
		if (index < 0) {
			return false;
		}
		onClick(index);
		return true;
	}
}
