/*
 * Draws one 6dp dot per ViewPager page and keeps the current page's dot red and the rest gray by
 * listening for page selection.
 */
package com.lannotor.intelliparking.activity.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.utils.Utils;

/**
 * 轮播图下方的圆点指示器：每页一个点，当前页的点高亮
 */
public class CircleIndicator extends LinearLayout {

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // Clearing first keeps a repeated setViewPager call from adding the dots twice.
        removeAllViews();
        // A pager with no adapter gets zero dots. The page count is read only once, so the dots do
        // not follow later adapter changes.
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int size = Utils.dip2px(getContext(), 6);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            // Half the dot size on each side leaves a full dot width between dots: 3dp plus 3dp
            // for 6dp dots.
            params.leftMargin = params.rightMargin = size / 2;
            addView(dot, params);
        }
        select(viewPager.getCurrentItem());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setBackgroundResource(i == position ? R.drawable.shape_red_dot : R.drawable.shape_gray_dot);
        }
    }
}
