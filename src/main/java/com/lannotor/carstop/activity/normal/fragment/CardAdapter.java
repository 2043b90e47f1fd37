/*
 * List adapter over a list whose items are JSON objects, one per car park. Each item becomes a row
 * with the park name and a charge line.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;

import org.json.JSONObject;

import java.util.List;

/** 附近办理月卡的车场：车场名、收费方式和每月金额。 */
public class CardAdapter extends BaseAdapter {
	private final Context context;
	/**
	 * Every item must be a JSONObject, because getView casts each one.
	 */
	private final List<?> parks;

	public CardAdapter(Context context, List<?> parks) {
		this.context = context;
		this.parks = parks;
	}

	@Override
	public int getCount() {
		return parks.size();
	}

	@Override
	public Object getItem(int position) {
		return parks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled row is reused as it is, and only its two texts are set again.
		if (view == null) {
			view = View.inflate(context, R.layout.card_park_item, null);
		}
		// The charge line joins chargeType and money with a space, e.g. "monthly 300". Missing
		// keys give empty strings.
		JSONObject park = (JSONObject) parks.get(position);
		((TextView) view.findViewById(R.id.card_park_name)).setText(park.optString("parkName"));
		((TextView) view.findViewById(R.id.card_park_charge)).setText(park.optString("chargeType") + " " + park.optString("money"));
		return view;
	}
}
