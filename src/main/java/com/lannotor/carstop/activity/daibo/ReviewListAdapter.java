/*
 * Adapts a list of review maps for a list view: each row is a driver_text_item layout whose name
 * field shows the map's "name" value and whose phone field shows its "content" value.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;

import java.util.List;
import java.util.Map;

/** 代泊员的评价：每项 {name, content}。 */
public class ReviewListAdapter extends BaseAdapter {
	private final DaiboPersonActivity activity;
	private final List reviews;

	public ReviewListAdapter(DaiboPersonActivity activity, List reviews) {
		this.activity = activity;
		this.reviews = reviews;
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(activity, R.layout.driver_text_item, null);
		}
		// Rows are recycled, so both fields are rewritten on every bind; a missing key shows as
		// the text "null" through String.valueOf.
		Map review = (Map) reviews.get(position);
		((TextView) view.findViewById(R.id.driver_text_name)).setText(String.valueOf(review.get("name")));
		((TextView) view.findViewById(R.id.driver_text_phone)).setText(String.valueOf(review.get("content")));
		return view;
	}
}
