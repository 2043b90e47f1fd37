/*
 * Shows each list item as the text of an inflated driver_text_item row. String.valueOf turns a
 * null item into the text "null" instead of failing.
 */
package com.lannotor.carstop.activity.baonang;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;

import java.util.List;

/** 驾驶小百科一个话题的条目（文字）。 */
public class DriverTextAdapter extends BaseAdapter {
	private final Context context;
	private final List items;

	public DriverTextAdapter(Context context, Activity activity, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids stay valid only while the list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view is reused and only its text is replaced; inflating only when view is
		// null avoids building a new view for every row while scrolling.
		if (view == null) {
			view = View.inflate(context, R.layout.driver_text_item, null);
		}
		((TextView) view.findViewById(R.id.driver_text_name)).setText(String.valueOf(items.get(position)));
		return view;
	}
}
