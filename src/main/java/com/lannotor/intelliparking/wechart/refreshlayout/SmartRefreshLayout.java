/*
 * Wraps one inflated list between a header bar added at index 0 and a footer bar added last, so
 * the list sits at index 1. onInterceptTouchEvent records the press and takes over the gesture
 * once it passes four touch slops toward an edge the list cannot scroll past; onTouchEvent then
 * acts on the drag measured at release. refreshing and loading keep each request from starting
 * twice until the matching finish call. noMoreData, set by finishLoadMoreWithNoMoreData, blocks
 * loading more until the next refresh.
 */
package com.lannotor.intelliparking.wechart.refreshlayout;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds one scrolling list. A drag down while the list is at its top refreshes, a drag up while it
 * is at its end loads more (once a listener is set); a bar above or below the list shows
 * while either runs, until the screen calls finishRefresh or finishLoadMore.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final TextView header;
    private final TextView footer;
    private final int pullDistance;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean noMoreData;
    private float downY;
    private boolean refreshing;
    private boolean loading;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Four touch slops; a shorter drag counts as neither a refresh nor a load.
        pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
        header = bar(context, "正在刷新...");
        footer = bar(context, "正在加载...");
    }

    private TextView bar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setText(text);
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(GONE);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private View content() {
        // With only the two bars there is no list, and touches are never intercepted.
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View content = content();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // downY is set only here and read on move and on release, so the whole gesture is
            // measured from the press.
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && content != null) {
            float dy = event.getY() - downY;
            return (dy > pullDistance && !content.canScrollVertically(-1))
                    || (dy < -pullDistance && !content.canScrollVertically(1) && loadMoreListener != null);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            if (dy > pullDistance) {
                refresh();
            } else if (dy < -pullDistance) {
                loadMore();
            }
        }
        // Consumes every event so that, after interception, the release reaches this method.
        return true;
    }

    private void refresh() {
        if (refreshing || refreshListener == null) {
            return;
        }
        refreshing = true;
        // A new refresh reopens paging after finishLoadMoreWithNoMoreData.
        noMoreData = false;
        header.setVisibility(VISIBLE);
        refreshListener.onRefresh(this);
    }

    private void loadMore() {
        if (loading || noMoreData || loadMoreListener == null) {
            return;
        }
        loading = true;
        footer.setVisibility(VISIBLE);
        loadMoreListener.onLoadMore(this);
    }

    @Override
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    @Override
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @Override
    public void setPrimaryColorsId(int... colorIds) {
        // The first id colors both bars' backgrounds and the second their text; further ids are
        // ignored, and an empty call leaves the bars unchanged.
        if (colorIds.length > 0) {
            header.setBackgroundColor(ContextCompat.getColor(getContext(), colorIds[0]));
            footer.setBackgroundColor(ContextCompat.getColor(getContext(), colorIds[0]));
        }
        if (colorIds.length > 1) {
            header.setTextColor(ContextCompat.getColor(getContext(), colorIds[1]));
            footer.setTextColor(ContextCompat.getColor(getContext(), colorIds[1]));
        }
    }

    @Override
    public void finishRefresh() {
        refreshing = false;
        header.setVisibility(GONE);
    }

    @Override
    public void finishLoadMore() {
        loading = false;
        footer.setVisibility(GONE);
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore();
        // Set after finishLoadMore, so the footer hides; only a refresh clears this flag.
        noMoreData = true;
    }
}
