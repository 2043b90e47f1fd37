/*
 * Opens the recharge detail screen for a tapped list row; the static open method is also called by
 * RechargeClickListener, so both entry points send identical extras.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannotor.carstop.activity.normal.ChongzhiDetailActivity;
import com.lannotor.carstop.entity.RechargeRecord;

/** 充值记录的一行：打开充值详情。 */
public class RechargeListener implements AdapterView.OnItemClickListener {
	private final SearchFragment fragment;

	public RechargeListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		open(fragment.getActivity(), (RechargeRecord) parent.getItemAtPosition(position));
	}

	/**
	 * Copies five record fields into extras under fixed keys; ChongzhiDetailActivity must read the
	 * same keys, so renaming one here leaves the detail page without that value.
	 */
	static void open(Activity activity, RechargeRecord record) {
		Intent intent = new Intent(activity, ChongzhiDetailActivity.class);
		intent.putExtra("money", record.amount);
		intent.putExtra("desc", record.rechargeDesc);
		intent.putExtra("date", record.rechargeTime);
		intent.putExtra("orderId", record.orderId);
		intent.putExtra("status", record.status);
		activity.startActivity(intent);
	}
}
