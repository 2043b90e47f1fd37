/*
 * Shows the activity's prepared dialog asking whether to call the service hotline.
 */
package com.lannotor.carstop.activity;

import android.view.View;

/** 电话客服：询问是否拨打热线。 */
public class PhoneClickListener implements View.OnClickListener {
	private final CustomerserviceActivity activity;

	public PhoneClickListener(CustomerserviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.serviceDialog.show();
	}
}
