/*
 * Caches one consumption row's text views; the adapter fills the fields and the constructor stores
 * nothing.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.TextView;

/** SearchFragment$ConsumerAdapter 的行视图。 */
public class ConsumerViewHolder {
	TextView tvTime;
	TextView tvStation;
	TextView tvBalance;
	TextView tvBalance1;
	TextView tvDetail;

	public ConsumerViewHolder(SearchFragment$ConsumerAdapter adapter) {
	}
}
