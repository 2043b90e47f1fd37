/*
 * Holds the nine text views of one coupon-code row for reuse.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.TextView;

/** 优惠码行的视图。 */
public class YouHuiCodeViewHolder {
	TextView tvTitle, tvMerchant, tvTimePeriod, tvCode, tvStatus, tvUse, tvPark, tvAddress, tvShare;

	public YouHuiCodeViewHolder(SearchYouHuiCodeAdapter adapter) {
	}
}
