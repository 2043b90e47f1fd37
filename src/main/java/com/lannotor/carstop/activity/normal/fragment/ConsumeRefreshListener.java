/*
 * Drives paging of the consumption list through the fragment's shared pageCount field.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.lannotor.carstop.view.XListView;

/** 消费记录：刷新从第一页重新加载，加载更多取下一页。 */
public class ConsumeRefreshListener implements XListView.IXListViewListener {
	private final SearchFragment fragment;

	public ConsumeRefreshListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// Refresh restarts at page 0, and "0" is the page value that makes ConsumeTask replace the
		// list instead of appending.
		fragment.pageCount = 0;
		fragment.loadConsumeRecords(fragment.userName, fragment.defaultPageSize, "0");
	}

	@Override
	public void onLoadMore() {
		// Load-more increments before sending, so from 0 the first call asks for page "1" and the
		// next for "2".
		fragment.pageCount++;
		fragment.loadConsumeRecords(fragment.userName, fragment.defaultPageSize, fragment.pageCount + "");
	}
}
