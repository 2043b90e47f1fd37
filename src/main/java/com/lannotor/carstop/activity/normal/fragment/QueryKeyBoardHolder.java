/*
 * Caches one key's text view, filled by the adapter.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.TextView;

/** 查询键盘一个键的控件。 */
public class QueryKeyBoardHolder {
	TextView key;

	public QueryKeyBoardHolder(QueryKeyBoardAdapter adapter) {
	}
}
