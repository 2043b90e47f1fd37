/*
 * Opens the detail screen for a tapped plan entry and hands over every pair of the entry's detail
 * map as a string extra under the same key.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lannotor.carstop.entity.OrderVipInfo;

import java.util.Map;

/** 打开一条 VIP 办理记录的详情，记录的各字段原名作 extra。 */
public class PlanItemClickListener implements OnItemClickListener {
	private final PlanActivity activity;

	public PlanItemClickListener(PlanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position indexes the activity's plan list directly, and each entry there must be an
		// OrderVipInfo or the cast fails.
		OrderVipInfo info = (OrderVipInfo) activity.planList.get(position);
		Intent intent = new Intent(activity, PlanDetailActivity.class);
		for (Map.Entry<String, String> e : info.detail.entrySet()) {
			intent.putExtra(e.getKey(), e.getValue());
		}
		activity.startActivity(intent);
	}
}
