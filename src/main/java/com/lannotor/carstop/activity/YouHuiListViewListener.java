/*
 * Drives paging of the coupon-code list through shared fields on SearchYouHuiCodeInfoActivity:
 * page, hasMore and listView.
 */
package com.lannotor.carstop.activity;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.view.XListView;

/** 下拉重载第 1 页；上拉在还有时载入下一页。 */
public class YouHuiListViewListener implements XListView.IXListViewListener {
	private final SearchYouHuiCodeInfoActivity activity;

	public YouHuiListViewListener(SearchYouHuiCodeInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// The page is reset before the task starts so LoadYouHuiCodesTask requests the first page.
		activity.page = 1;
		new LoadYouHuiCodesTask(activity).execute(ApiUrls.YOUHUI_CODE_LIST);
	}

	@Override
	public void onLoadMore() {
		if (!activity.hasMore) {
			// Even when nothing is loaded, the footer's loading state must be stopped or it stays
			// visible.
			activity.listView.stopLoadMore();
			return;
		}
		// The page is incremented before the load, so on page 2 the task fetches page 3.
		activity.page++;
		new LoadYouHuiCodesTask(activity).execute(ApiUrls.YOUHUI_CODE_LIST);
	}
}
