/*
 * Each row's listener holds that row's expanded state, starting collapsed; each click flips the
 * state and resizes the description.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

/** 点说明栏：在折叠（maxDescripLine 行）和全文之间切换这一行的说明。 */
public class InfoExpandListener implements View.OnClickListener {
	private final ShangJiaYouHuiInfoAdapter adapter;
	private final ShangJiaInfoHolder holder;
	private boolean expanded;

	public InfoExpandListener(ShangJiaYouHuiInfoAdapter adapter, ShangJiaInfoHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		int lines = expanded ? holder.tvShuoming.getLineCount() : adapter.maxDescripLine;
		// Height is lines times line height: with 40-pixel lines, 7 lines expand to 280 and a
		// maxDescripLine of 3 collapses to 120; max keeps one line when the count is 0.
		holder.tvShuoming.setHeight(holder.tvShuoming.getLineHeight() * Math.max(lines, 1));
		holder.imgOpen.setRotation(expanded ? 180 : 0);
	}
}
