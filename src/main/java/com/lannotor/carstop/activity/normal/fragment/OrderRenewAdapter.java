/*
 * Shows monthly-card renewal records, each a flat map of the record's JSON fields as strings.
 * parse builds those maps from a response, the adapter shows park name, plate, period and money,
 * and openDetail forwards a tapped map to the detail screen with every field as an extra.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.OrderRenewDetailActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** 月卡续费记录：每行一条 {licenseNumber, ParkName, MonthNumber, StartDate, EndDate, OrderPayStat, ...}。 */
public class OrderRenewAdapter extends BaseAdapter {
	private final Context context;
	private final List<Map<String, String>> orders;

	public OrderRenewAdapter(Context context, List<Map<String, String>> orders) {
		this.context = context;
		this.orders = orders;
	}

	/** 续费记录 {flag, data:[{...}]} 的各行 */
	public static List<Map<String, String>> parse(Context context, String s) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		try {
			// A missing or non-array data field gives null, which yields an empty list rather than
			// an error.
			JSONArray data = new JSONObject(s).optJSONArray("data");
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject o = data.getJSONObject(i);
				Map<String, String> row = new HashMap<String, String>();
				for (Iterator<String> keys = o.keys(); keys.hasNext();) {
					String key = keys.next();
					// optString turns any value, including a number or boolean, into its string,
					// so every map value is a String.
					row.put(key, o.optString(key));
				}
				rows.add(row);
			}
		} catch (JSONException e) {
			// Rows parsed before the failure are still returned, so the list may be partial.
			Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
		}
		return rows;
	}

	/** 打开一条记录的详情，各字段原名作 extra */
	@SuppressWarnings("unchecked")
	public static void openDetail(Activity activity, Object item) {
		// Anything that is not a map opens nothing.
		if (!(item instanceof Map)) {
			return;
		}
		Intent intent = new Intent(activity, OrderRenewDetailActivity.class);
		for (Map.Entry<String, String> e : ((Map<String, String>) item).entrySet()) {
			// Keys keep their JSON names, such as ParkName and EndDate, so the detail screen reads
			// the same names.
			intent.putExtra(e.getKey(), e.getValue());
		}
		activity.startActivity(intent);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = View.inflate(context, R.layout.order_renew_item, null);
		}
		// The period joins StartDate and EndDate with " ~ "; string joining turns a missing date
		// into the text null, as in "X ~ null".
		Map<String, String> row = orders.get(position);
		((TextView) view.findViewById(R.id.renew_park_name)).setText(row.get("ParkName"));
		((TextView) view.findViewById(R.id.renew_license)).setText(row.get("licenseNumber"));
		((TextView) view.findViewById(R.id.renew_period)).setText(row.get("StartDate") + " ~ " + row.get("EndDate"));
		((TextView) view.findViewById(R.id.renew_money)).setText(row.get("MemberMoney"));
		return view;
	}
}
