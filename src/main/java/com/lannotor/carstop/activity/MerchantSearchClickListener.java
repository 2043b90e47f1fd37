/*
 * Starts a search of merchant offers by the parking lot name the user typed, through the
 * activity's searchByName.
 */
package com.lannotor.carstop.activity;

import android.view.View;

/** 商家优惠页的“搜索”：按输入的停车场名称查商家优惠。 */
public class MerchantSearchClickListener implements View.OnClickListener {
	private final ShangJiaYouHuiActivity activity;

	public MerchantSearchClickListener(ShangJiaYouHuiActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchByName();
	}
}
