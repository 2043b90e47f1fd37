/*
 * Claims the tapped merchant offer by passing its publishId to the activity.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/** 点商家优惠的一行：领取这条优惠。 */
public class MerchantItemClickListener implements AdapterView.OnItemClickListener {
	private final ShangJiaYouHuiActivity activity;

	public MerchantItemClickListener(ShangJiaYouHuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the static list directly, so it must match the order in which the
		// adapter shows rows.
		activity.submitPublish((String) ((HashMap) ShangJiaYouHuiActivity.dataList.get(position)).get("publishId"));
	}
}
