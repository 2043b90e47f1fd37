/*
 * Bundles the nine text views of one merchant coupon-code row so the adapter can fill them without
 * repeated lookups.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.TextView;

/** 商家优惠码行的视图。 */
public class ShangJiaCodeHolder {
	TextView tvTitle, tvCompanyName, tvTimeRange, tvCode, tvStatus, tvFankui, tvParkName, tvParkAddress, tvDaohang;

	public ShangJiaCodeHolder(ShangJiaYouHuiCodeAdapter adapter) {
	}
}
