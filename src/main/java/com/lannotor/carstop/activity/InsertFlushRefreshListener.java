/*
 * Both actions set the page index on InsertFlushActivity before calling loadOrders.
 * InsertFlushLoadCallback relies on page 0 meaning that the list is reset.
 */
package com.lannotor.carstop.activity;

import com.lannotor.carstop.view.XListView.IXListViewListener;

/** 下拉刷新从第一页重新读，上拉加载读下一页。 */
public class InsertFlushRefreshListener implements IXListViewListener {
	private final InsertFlushActivity activity;

	public InsertFlushRefreshListener(InsertFlushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageCount = 0;
		activity.loadOrders();
	}

	@Override
	public void onLoadMore() {
		activity.pageCount++;
		activity.loadOrders();
	}
}
