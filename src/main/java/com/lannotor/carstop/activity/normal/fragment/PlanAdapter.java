/*
 * Shows a list of OrderVipInfo records, one row each, with four text views filled from fields h,
 * a, g and d. A row is inflated only when no recycled view is passed, and its holder is kept in
 * the view tag. Reused rows are then only refilled.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.OrderVipInfo;

import java.util.ArrayList;

public class PlanAdapter extends BaseAdapter {
	private Context context;
	private ArrayList vipInfos;

	public PlanAdapter(Context context, ArrayList vipInfos) {
		super();
		this.context = context;
		this.vipInfos = vipInfos;
	}

	@Override
	public int getCount() {
		return vipInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return vipInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {
		PlanHolder holder = new PlanHolder(this);
		if (view == null) {
			view = View.inflate(context, R.layout.plan_adapter_item, null);
			holder.title = (TextView) view.findViewById(R.id.plan_title);
			holder.number = (TextView) view.findViewById(R.id.plan_number);
			holder.status = (TextView) view.findViewById(R.id.plan_status);
			holder.date = (TextView) view.findViewById(R.id.plan_date);
			view.setTag(holder);
		} else {
			holder = (PlanHolder) view.getTag();
		}
		holder.title.setText(((OrderVipInfo) vipInfos.get(position)).h);
		holder.number.setText(((OrderVipInfo) vipInfos.get(position)).a);
		// g picks the status text: true shows "办理成功" (handled successfully) and false shows "办理失败"
		// (failed).
		holder.status.setText(((OrderVipInfo) vipInfos.get(position)).g ? "办理成功"
				: "办理失败");/*办理结果*/
		holder.date.setText(((OrderVipInfo) vipInfos.get(position)).d);
		return view;
	}
}
