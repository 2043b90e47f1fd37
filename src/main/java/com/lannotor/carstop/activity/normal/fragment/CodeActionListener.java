/*
 * Made for one row with that row's view, list, position and button id. A click passes these four
 * values to whatever callback the adapter holds at click time.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

/** 商家优惠码行的“导航”按钮：交给页面。 */
public class CodeActionListener implements View.OnClickListener {
	private final ShangJiaYouHuiCodeAdapter adapter;
	private final View row;
	private final View parent;
	private final int position;
	private final int id;

	public CodeActionListener(ShangJiaYouHuiCodeAdapter adapter, View row, View parent, int position, int id) {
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
