/*
 * Holds one coupon row's views so the adapter can reuse them; the fields are package-private for
 * direct access, and the constructor stores nothing.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

/** SearchYouHuiQuanAdapter 的行视图。 */
public class SearchYouHuiQuanHolder {
	LinearLayout lyTime;
	TextView tvTitle;
	TextView tvShangjia;
	TextView tvDizhi;
	TextView tvCode;
	TextView tvType;
	TextView tvCount;
	TextView tvYouhuiTime;
	TextView tvValidTime;

	public SearchYouHuiQuanHolder(SearchYouHuiQuanAdapter adapter) {
	}
}
