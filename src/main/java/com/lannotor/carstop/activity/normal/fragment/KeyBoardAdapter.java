/*
 * Shows a set of plate keys as rows and sends each pressed key's text to a KeyTarget. The public
 * constructor targets insertKey on the car number screen, while subclasses pass their own target
 * through the protected constructor, so one key-row implementation serves several screens.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.CarNumberActivity;

/** 车牌键盘的一组键：点键把它的字交给页面放进车牌（车牌管理页用 insertKey）。 */
public class KeyBoardAdapter extends BaseAdapter {
	/** Where a pressed key goes: the screen's own method that puts it into the plate. */
	protected interface KeyTarget {
		void onKey(String key);
	}

	private final Context context;
	private final String[] keys;
	private final KeyTarget target;

	public KeyBoardAdapter(final CarNumberActivity activity, String[] keys) {
		this(activity, keys, new KeyTarget() {
			@Override
			public void onKey(String key) {
				activity.insertKey(key);
			}
		});
	}

	protected KeyBoardAdapter(Context context, String[] keys, KeyTarget target) {
		this.context = context;
		this.keys = keys;
		this.target = target;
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
			view = View.inflate(context, R.layout.keyboard_key_item, null);
		}
		TextView key = (TextView) view.findViewById(R.id.key_text);
		key.setText(keys[position]);
		// The listener is set on every bind because a recycled view would otherwise keep the click
		// for the position it showed before.
		key.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				target.onKey(keys[position]);
			}
		});
		return view;
	}
}
