/*
 * Tab click in the card search: moves the pager to the tab's page, then asks PageChangeListener to
 * load that page's data.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.view.View;

/** 卡查询的标签：翻到对应页并重新加载它。 */
public class TabClickListener implements View.OnClickListener {
	private final SearchFragment fragment;
	private final int page;

	public TabClickListener(SearchFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		fragment.viewPager.setCurrentItem(page);
		PageChangeListener.load(fragment, page);
	}
}
