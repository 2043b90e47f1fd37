/*
 * Lists the activity's places with name, address and distance from the user in whole metres,
 * highlighting the row at the activity's selected index. A tap makes that row the selected one,
 * redraws the list so only it is highlighted, and asks the activity's POI search for the place's
 * detail.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lannotor.carstop.R;

/**
 * The places of the list, with their distance from the user; the chosen row is marked, and a tap
 * chooses it and looks it up for its detail page.
 */
public class MapListAdapter extends BaseAdapter {
	private final MapListActivity activity;

	public MapListAdapter(MapListActivity activity) {
		this.activity = activity;
		// Starting at -1 means no row is chosen, which the OK button refuses.
		activity.selectedIndex = -1;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return activity.poiList == null ? 0 : activity.poiList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.poiList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : View.inflate(activity, R.layout.item_map_list, null);
		PoiInfo poi = (PoiInfo) getItem(position);
		((TextView) row.findViewById(R.id.map_list_name)).setText(poi.name);
		((TextView) row.findViewById(R.id.map_list_address)).setText(poi.address);
		double distance = DistanceUtil.getDistance(activity.userLocation, poi.location);
		((TextView) row.findViewById(R.id.map_list_distance)).setText(distance < 0 ? "" : (int) distance + "米");
		row.setSelected(position == activity.selectedIndex);
		row.setBackgroundResource(position == activity.selectedIndex ? R.color.map_list_selected : android.R.color.transparent);
		// A new listener is set on every bind, so a recycled row acts on its current position.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.selectedIndex = position;
				notifyDataSetChanged();
				activity.poiSearch.searchPoiDetail(new PoiDetailSearchOption().poiUid(((PoiInfo) getItem(position)).uid));
			}
		});
		return row;
	}
}
