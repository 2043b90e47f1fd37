package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.ParkingSpaceCommitActivity;

/** 车牌键盘的一组键：点键把它的字接到车牌后面。 */
public class ParkingSpaceCommitKeyBoardAdapter extends BaseAdapter {
	private final ParkingSpaceCommitActivity activity;
	private final String[] keys;

	public ParkingSpaceCommitKeyBoardAdapter(ParkingSpaceCommitActivity activity, String[] keys) {
		this.activity = activity;
		this.keys = keys;
	}

	@Override
	public int getCount() {
		return keys.length;
	}

	@Override
	public Object getItem(int position) {
		return keys[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(activity, R.layout.keyboard_key_item, null);
		}
		TextView key = (TextView) view.findViewById(R.id.key_text);
		key.setText(keys[position]);
		key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.appendPlateChar(keys[position]);
			}
		});
		return view;
	}
}
