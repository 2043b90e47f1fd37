/*
 * pageCount, which InsertFlushRefreshListener sets before each load, decides whether the parsed
 * page replaces or extends items.
 */
package com.lannotor.carstop.activity;

import com.lannotor.carstop.activity.normal.fragment.OrderRenewAdapter;
import com.lannotor.carstop.http.HttpCallback;

/** 续费记录的一页：第一页替换列表，其后的页接在后面。 */
public class InsertFlushLoadCallback implements HttpCallback {
	private final InsertFlushActivity activity;

	public InsertFlushLoadCallback(InsertFlushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		if (activity.pageCount == 0) {
			activity.items.clear();
		}
		activity.items.addAll(OrderRenewAdapter.parse(activity, s));
		// The adapter is created once over the shared items list; later pages only need a change
		// notification.
		if (activity.adapter == null) {
			activity.adapter = new OrderRenewAdapter(activity, activity.items);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		// Both indicators are stopped, whichever action started the load.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
	}
}
