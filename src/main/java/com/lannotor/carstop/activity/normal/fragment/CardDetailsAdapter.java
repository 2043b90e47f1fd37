/*
 * Lists a parking lot's monthly-card charges, one row per JSON object, showing its chargeType and
 * money fields. The list is held as given rather than copied, so later changes to it show after
 * notifyDataSetChanged.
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

/** 车场月卡的收费方式：名称和每月金额。 */
public class CardDetailsAdapter extends BaseAdapter {
	private final Context context;
	private final List<?> charges;

	public CardDetailsAdapter(Context context, List<?> charges) {
		this.context = context;
		this.charges = charges;
	}

	@Override
	public int getCount() {
		return charges.size();
	}

	@Override
	public Object getItem(int position) {
		return charges.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.card_charge_item, null);
		}
		// Each element must be a JSONObject or this cast throws; optString gives an empty string
		// for a missing field, so a row without money shows blank.
		JSONObject charge = (JSONObject) charges.get(position);
		((TextView) view.findViewById(R.id.charge_type)).setText(charge.optString("chargeType"));
		((TextView) view.findViewById(R.id.charge_money)).setText(charge.optString("money"));
		return view;
	}
}
