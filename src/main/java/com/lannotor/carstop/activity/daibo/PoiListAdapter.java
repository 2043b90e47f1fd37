/*
 * Lists the parking rows PoiSearchTask builds, showing the name on the first line and the address
 * with the free-stall count on the second.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;

import java.util.List;
import java.util.Map;

/** 附近停车场：每项 {name, address, uid, emptyStall}，显示名称和空车位。 */
public class PoiListAdapter extends BaseAdapter {
	private final DaiboDestinationSelectActivity activity;
	private final List pois;

	public PoiListAdapter(DaiboDestinationSelectActivity activity, List pois) {
		this.activity = activity;
		this.pois = pois;
	}

	@Override
	public int getCount() {
		return pois.size();
	}

	@Override
	public Object getItem(int position) {
		return pois.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused and both texts are overwritten, so no text from a previous row
		// remains.
		if (view == null) {
			view = View.inflate(activity, R.layout.driver_text_item, null);
		}
		// Every item must be a Map. In the second line, address "A路1号" with emptyStall 3 gives
		// "A路1号  空车位 3", and a missing value prints "null".
		Map poi = (Map) pois.get(position);
		((TextView) view.findViewById(R.id.driver_text_name)).setText(String.valueOf(poi.get("name")));
		((TextView) view.findViewById(R.id.driver_text_phone)).setText(poi.get("address") + "  空车位 " + poi.get("emptyStall"));
		return view;
	}
}
