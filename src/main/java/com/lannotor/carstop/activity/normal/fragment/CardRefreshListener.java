/*
 * Pull-to-refresh and load-more on the card list both call loadUserCards on the fragment, so
 * either gesture reloads the whole card list.
 */
package com.lannotor.carstop.activity.normal.fragment;

import com.lannotor.carstop.view.XListView;

/** 卡列表（一次全部给出）：刷新从第一页重新加载，加载更多取下一页。 */
public class CardRefreshListener implements XListView.IXListViewListener {
	private final SearchFragment fragment;

	public CardRefreshListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadUserCards();
	}

	@Override
	public void onLoadMore() {
		fragment.loadUserCards();
	}
}
