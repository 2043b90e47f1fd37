/*
 * Shows the query screen's confirm layout again and marks that no result is held by clearing
 * hasResult.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.view.View.OnClickListener;

/** 点车牌省份：打开省份键盘重新选。 */
public class QueryConfirmClickListener implements OnClickListener {
	private final QueryActivity activity;

	public QueryConfirmClickListener(QueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.confirmLayout.setVisibility(View.VISIBLE);
		activity.hasResult = false;
	}
}
