/*
 * Supplies a list widget with one row per ParkingSpace, showing its name in a single text view.
 * getView inflates the row layout only when no recycled view is passed, keeps its holder as the
 * view tag, and reuses that holder for later rows. itemPosition is extra state that callers read
 * and write through its accessors.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.ParkingSpace;

import java.util.List;

public class ParkingSpaceAdapter extends BaseAdapter {
	private Context context;
	private List data;
	/**
	 * Starts at -1, which marks that no position has been set yet.
	 */
	private int itemPosition = -1;

	public ParkingSpaceAdapter(Context context, List data) {
		super();
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ParkingSpace getItem(int position) {
		// The list is untyped, so it must hold only ParkingSpace objects or this cast throws
		// ClassCastException.
		return (ParkingSpace) data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public void setItemPosition(int itemPosition) {
		this.itemPosition = itemPosition;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		ParkingSpaceHolder holder = new ParkingSpaceHolder(this);
		if (view == null) {
			view = View.inflate(context, R.layout.parking_space_adapter_item,
					null);
			holder.layout = (LinearLayout) view
					.findViewById(R.id.parking_space_item_layout);
			holder.text = (TextView) view
					.findViewById(R.id.parking_space_textview);
			view.setTag(holder);
		} else {
			holder = (ParkingSpaceHolder) view.getTag();
		}
		holder.text.setText(((ParkingSpace) data.get(position)).getName());
		return view;
	}
}
