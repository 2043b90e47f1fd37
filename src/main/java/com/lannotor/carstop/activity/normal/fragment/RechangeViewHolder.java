/*
 * Caches one recharge row's four text views; the adapter fills them and the constructor keeps
 * nothing.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.TextView;

/** SearchFragment$RechangeAdapter 的行视图。 */
public class RechangeViewHolder {
	TextView tvTime;
	TextView tvBalance;
	TextView tvBalance1;
	TextView tvDetail;

	public RechangeViewHolder(SearchFragment$RechangeAdapter adapter) {
	}
}
