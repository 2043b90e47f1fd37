/*
 * Each click toggles one row's description between collapsed and full height and turns the arrow,
 * starting collapsed.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

/** 点说明栏：在折叠（maxDescripLine 行）和全文之间切换这一行的说明。 */
public class YouHuiInfoExpandListener implements View.OnClickListener {
	private final SearchYouHuiInfoAdapter adapter;
	private final YouHuiInfoViewHolder holder;
	private boolean expanded;

	public YouHuiInfoExpandListener(SearchYouHuiInfoAdapter adapter, int position, YouHuiInfoViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		expanded = !expanded;
		int lines = expanded ? holder.tvInfo.getLineCount() : adapter.maxDescripLine;
		// With a line height of 40 and 5 text lines, the expanded height is 200, and collapsing
		// with maxDescripLine 3 gives 120; Math.max keeps at least one line when the count is 0,
		// as happens before layout.
		holder.tvInfo.setHeight(holder.tvInfo.getLineHeight() * Math.max(lines, 1));
		holder.ivExpand.setRotation(expanded ? 180 : 0);
	}
}
