/*
 * Binds each Map in the list to a driver_text_item view, showing the value under nameKey and the
 * value under "phone". Tapping the phone text opens the dialer with that number. The public
 * constructor reads names from "name"; RescueListAdapter passes "mingcheng" through the protected
 * constructor instead.
 */
package com.lannotor.carstop.activity.baonang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;

import java.util.List;
import java.util.Map;

/** 保险公司报案电话：每行名称和电话 {name, phone}，点电话拨号。 */
public class InsuranceNoticeAdapter extends BaseAdapter {
	private final Context context;
	private final Activity activity;
	private final List items;
	private final String nameKey;

	public InsuranceNoticeAdapter(Context context, Activity activity, List items) {
		this(context, activity, items, "name");
	}

	/** nameKey: the row's key for the name shown beside the phone. */
	protected InsuranceNoticeAdapter(Context context, Activity activity, List items, String nameKey) {
		this.context = context;
		this.activity = activity;
		this.items = items;
		this.nameKey = nameKey;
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
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.driver_text_item, null);
		}
		// Every item must be a Map or this cast throws ClassCastException. A missing key is shown
		// as "null" through String.valueOf, and a missing phone would dial "tel:null".
		Map row = (Map) items.get(position);
		final String phone = String.valueOf(row.get("phone"));
		((TextView) view.findViewById(R.id.driver_text_name)).setText(String.valueOf(row.get(nameKey)));
		TextView phoneText = (TextView) view.findViewById(R.id.driver_text_phone);
		phoneText.setText(phone);
		// A new listener is set on every bind and captures this row's final phone value, so a
		// recycled view always dials the row it now shows, not the row it held before.
		phoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			}
		});
		return view;
	}
}
