/*
 * Keeps one coupon row's clickable layout and text views so the adapter can fill them without
 * lookups.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

/** SearchFragment$YouHuiAdapter 的行视图。 */
public class YouHuiViewHolder {
	LinearLayout layoutClick;
	TextView tvTitle;
	TextView tvTimePeriod;
	TextView tvMerchant;
	TextView tvLimitLabel;
	TextView tvLimit;

	public YouHuiViewHolder(SearchFragment$YouHuiAdapter adapter) {
	}
}
