package com.chad.library.adapter.base.listener;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's item-child click listener: a touch listener on the
 * RecyclerView that reports a tap on one of a row's views registered with
 * {@link BaseViewHolder#addOnClickListener}.
 */
public abstract class OnItemChildClickListener implements RecyclerView.OnItemTouchListener {

    public abstract void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Any finger lift over a registered view counts, even one ending a drag, unlike the
        // library's listener, which waits for a single tap from a gesture detector.
        if (e.getActionMasked() != MotionEvent.ACTION_UP) {
            return false;
        }
        View row = rv.findChildViewUnder(e.getX(), e.getY());
        if (row == null || !(rv.getChildViewHolder(row) instanceof BaseViewHolder)) {
            return false;
        }
        BaseViewHolder holder = (BaseViewHolder) rv.getChildViewHolder(row);
        for (int id : holder.childClickViewIds) {
            View child = row.findViewById(id);
            Rect hit = new Rect();
            if (child != null && child.isShown() && child.getGlobalVisibleRect(hit)) {
                int[] at = new int[2];
                rv.getLocationOnScreen(at);
                if (hit.contains((int) e.getX() + at[0], (int) e.getY() + at[1])) {
                    onSimpleItemChildClick((BaseQuickAdapter) rv.getAdapter(), child, holder.getAdapterPosition());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
