/*
 * Keeps one merchant offer row's views, including the description block and its toggle image, so
 * the adapter can fill and reuse them.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 商家优惠行的视图。 */
public class ShangJiaInfoHolder {
	TextView tvTitle, tvTimeRange, tvCompanyName, tvCompanyPhone, tvCompanyAddress, tvShuoming, tvShenqing, tvParkName;
	LinearLayout lyDescription;
	ImageView imgOpen;

	public ShangJiaInfoHolder(ShangJiaYouHuiInfoAdapter adapter) {
	}
}
