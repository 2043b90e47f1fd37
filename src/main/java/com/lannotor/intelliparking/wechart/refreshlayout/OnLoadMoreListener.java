package com.lannotor.intelliparking.wechart.refreshlayout;

/** Told when the list was pulled up past its last row to load the next page. */
public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
