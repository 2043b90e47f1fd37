/*
 * Pull-to-refresh resets pageIndex to 1 before loading. Load-more raises it first, so from page 1
 * the next load fetches page 2 and appends it.
 */
package com.lannotor.carstop.activity;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.view.XListView;

/** 我的反馈：刷新取第 1 页，加载更多取下一页。 */
public class SuggestRefreshListener implements XListView.IXListViewListener {
	private final MysuggestActivity activity;

	public SuggestRefreshListener(MysuggestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.pageIndex = 1;
		new SuggestLoadTask(activity).execute(ApiUrls.SUGGEST_LIST_URL);
	}

	@Override
	public void onLoadMore() {
		activity.pageIndex++;
		new SuggestLoadTask(activity).execute(ApiUrls.SUGGEST_LIST_URL);
	}
}
