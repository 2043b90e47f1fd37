package com.lannotor.intelliparking.wechart.refreshlayout;

/**
 * A list container that refreshes when pulled down and loads more when pulled up past its end;
 * the screen finishes each when its request is back.
 */
public interface RefreshLayout {
    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void setPrimaryColorsId(int... colorIds);

    void finishRefresh();

    void finishLoadMore();

    void finishLoadMoreWithNoMoreData();
}
