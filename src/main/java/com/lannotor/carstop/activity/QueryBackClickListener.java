/*
 * Back button of the query screen: finishing the activity pops it off the back stack.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.view.View.OnClickListener;

/** 返回：关闭查询页。 */
public class QueryBackClickListener implements OnClickListener {
	private final QueryActivity activity;

	public QueryBackClickListener(QueryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
