/*
 * Click handler for one coupon row: it takes the row's item from the adapter by its stored
 * position and opens the detail page through YouHuiItemClickListener.open.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

import com.lannotor.carstop.entity.YouHuiItem;

/** 优惠券的一行：打开它的详情页。 */
public class YouHuiClickListener implements View.OnClickListener {
	private final SearchFragment$YouHuiAdapter adapter;
	private final int position;

	public YouHuiClickListener(SearchFragment$YouHuiAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		YouHuiItemClickListener.open(adapter.fragment.getActivity(), (YouHuiItem) adapter.getItem(position));
	}
}
