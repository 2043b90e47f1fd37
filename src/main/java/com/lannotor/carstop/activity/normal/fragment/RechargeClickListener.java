/*
 * Click handler tied to one row of the recharge adapter: it fetches that row's record by its
 * stored position and opens the detail page the same way a list-item tap does.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

import com.lannotor.carstop.entity.RechargeRecord;

/** 充值记录的“详情”：打开它的详情页。 */
public class RechargeClickListener implements View.OnClickListener {
	private final SearchFragment$RechangeAdapter adapter;
	private final int position;

	public RechargeClickListener(SearchFragment$RechangeAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		RechargeListener.open(adapter.fragment.getActivity(), (RechargeRecord) adapter.getItem(position));
	}
}
