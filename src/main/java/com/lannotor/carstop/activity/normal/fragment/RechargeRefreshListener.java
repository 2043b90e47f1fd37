/*
 * Pull-to-refresh and load-more handler for the recharge list: refresh passes page 2 to
 * PageChangeListener.load, and load-more requests the next page itself.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.lannotor.carstop.view.XListView;

/** 充值记录：刷新从第一页重新加载，加载更多取下一页。 */
public class RechargeRefreshListener implements XListView.IXListViewListener {
	private final SearchFragment fragment;

	public RechargeRefreshListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		PageChangeListener.load(fragment, 2);
	}

	@Override
	public void onLoadMore() {
		// The count is raised before the request, so a count of 1 asks for page "2".
		fragment.rechargePageCount++;
		fragment.loadRechargeRecords(fragment.userName, fragment.defaultPageSize, fragment.rechargePageCount + "");
	}
}
