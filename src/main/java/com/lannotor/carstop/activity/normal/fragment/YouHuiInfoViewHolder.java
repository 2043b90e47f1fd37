/*
 * Keeps one merchant offer row's text views plus the expandable description layout and its arrow,
 * which YouHuiInfoExpandListener resizes and rotates.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 商家优惠行的视图。 */
public class YouHuiInfoViewHolder {
	TextView tvTitle, tvTimePeriod, tvMerchant, tvTel, tvAddress, tvInfo, tvClaim, tvPark;
	LinearLayout layoutExpand;
	ImageView ivExpand;

	public YouHuiInfoViewHolder(SearchYouHuiInfoAdapter adapter) {
	}
}
