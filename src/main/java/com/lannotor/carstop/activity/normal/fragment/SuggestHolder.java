/*
 * Keeps one feedback row's views, including the reply block, for reuse by its adapter.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

/** 反馈列表的行视图。 */
public class SuggestHolder {
	TextView tvState;
	TextView tvNeirong;
	TextView tvType;
	TextView tvTime;
	TextView tvHuifu;
	LinearLayout lyHuifu;

	public SuggestHolder(SuggestAdapter adapter) {
	}
}
