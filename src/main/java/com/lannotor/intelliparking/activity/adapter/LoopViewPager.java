/*
 * Advances pages automatically by reposting one Runnable every 3000 ms while looping is on.
 * setLooperPic restarts or stops the timer, and detaching from the window cancels it.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播用的 ViewPager：setLooperPic(true) 后每隔几秒翻到下一页，最后一页之后回到第一页
 */
public class LoopViewPager extends ViewPager {
    private static final long LOOP_DELAY = 3000;
    private boolean looperPic;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getAdapter() != null && getAdapter().getCount() > 0) {
                // The modulo wraps past the last page: with 3 pages, index 2 moves to (2+1)%3 = 0.
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
            }
            // The Runnable reposts even with an empty adapter, so the loop stays alive until pages
            // arrive.
            postDelayed(this, LOOP_DELAY);
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean looperPic) {
        this.looperPic = looperPic;
        // Removing the pending post first means repeated true calls leave one pending post, not
        // several.
        removeCallbacks(next);
        if (looperPic) {
            postDelayed(next, LOOP_DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
