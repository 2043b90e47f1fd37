/*
 * Caches one rebate row's text views; the adapter fills them and the constructor keeps nothing.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.TextView;

/** SearchFragment$FanliAdapter 的行视图。 */
public class FanliViewHolder {
	TextView tvStoreName;
	TextView tvTime;
	TextView tvAmount;
	TextView tvDetail;

	public FanliViewHolder(SearchFragment$FanliAdapter adapter) {
	}
}
