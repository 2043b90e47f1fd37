/*
 * Passes a claim-button click to the adapter's callback with the row, list, position and id fixed
 * at construction; the callback is looked up at click time.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

/** 商家优惠行的“领取”按钮：交给页面领取这条优惠。 */
public class YouHuiInfoClickListener implements View.OnClickListener {
	private final SearchYouHuiInfoAdapter adapter;
	private final View row;
	private final View parent;
	private final int position;
	private final int id;

	public YouHuiInfoClickListener(SearchYouHuiInfoAdapter adapter, View row, View parent, int position, int id) {
		this.adapter = adapter;
		this.row = row;
		this.parent = parent;
		this.position = position;
		this.id = id;
	}

	@Override
	public void onClick(View v) {
		adapter.callback.onClick(row, parent, position, id);
	}
}
