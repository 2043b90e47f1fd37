/*
 * Puts a clickable text header and footer around a ListView in place of pull gestures: a header
 * tap calls the listener's onRefresh, and a footer tap calls onLoadMore. The footer starts gone
 * and appears only after setPullLoadEnable(true). stopRefresh and stopLoadMore put the default
 * texts back.
 */
package com.lannotor.carstop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可刷新、可加载更多的列表：点表头刷新，点表尾（setPullLoadEnable(true) 时显示）加载更多。
 */
public class XListView extends ListView {

	/** 刷新与加载更多的监听 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView header;
	private final TextView footer;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setText("刷新");
		header.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The listener may never have been set, and taps then do nothing.
				if (listener != null) {
					listener.onRefresh();
				}
			}
		});
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("查看更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.onLoadMore();
				}
			}
		});
		// Header and footer are added in the constructor, so before any setAdapter call. Passing
		// isSelectable false means they do not count as selectable list items.
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
	}

	public void setPullLoadEnable(boolean enable) {
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void stopRefresh() {
		header.setText("刷新");
	}

	public void stopLoadMore() {
		footer.setText("查看更多");
	}
}
