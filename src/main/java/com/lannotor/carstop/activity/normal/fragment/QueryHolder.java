/*
 * Caches a result row's four text views, filled by the adapter.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.TextView;

/** 查询结果一行的控件。 */
public class QueryHolder {
	TextView time, reason, deduction, status;

	public QueryHolder(QueryAdapter adapter) {
	}
}
