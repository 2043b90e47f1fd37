/*
 * Fills the start-point list with one driver_text_item row per map, showing only its "name" value;
 * the "uid" is read by the item click listener instead.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;

import java.util.List;
import java.util.Map;

/** 出发点列表：每项 {name, uid}，显示名称。 */
public class StartPointAdapter extends BaseAdapter {
	private final DaiboXiaDanActivity activity;
	private final List data;

	public StartPointAdapter(DaiboXiaDanActivity activity, List data) {
		this.activity = activity;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is and only its name field is rewritten, so its phone
		// field keeps what the layout holds.
		if (view == null) {
			view = View.inflate(activity, R.layout.driver_text_item, null);
		}
		((TextView) view.findViewById(R.id.driver_text_name)).setText(String.valueOf(((Map) data.get(position)).get("name")));
		return view;
	}
}
