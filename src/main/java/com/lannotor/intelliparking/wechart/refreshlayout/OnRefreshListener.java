package com.lannotor.intelliparking.wechart.refreshlayout;

/** Told when the list was pulled down to refresh. */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
