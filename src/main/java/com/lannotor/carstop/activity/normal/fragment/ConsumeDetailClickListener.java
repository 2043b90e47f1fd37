/*
 * Bound to one row's detail button. On click it fetches that row's ConsumeRecord from the adapter
 * and opens the fee detail screen through ConsumeListener.open, the same path a row tap takes.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

import com.lannotor.carstop.entity.ConsumeRecord;

/** 消费记录的“详情”：打开它的详情页。 */
public class ConsumeDetailClickListener implements View.OnClickListener {
	private final SearchFragment$ConsumerAdapter adapter;
	private final int position;

	public ConsumeDetailClickListener(SearchFragment$ConsumerAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		ConsumeListener.open(adapter.fragment.getActivity(), (ConsumeRecord) adapter.getItem(position));
	}
}
