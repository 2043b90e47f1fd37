/*
 * Click handler on the about screen that opens the customer service screen, leaving the about
 * screen beneath it.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.view.View;

import com.lannotor.carstop.activity.CustomerserviceActivity;

/** 关于：联系我们（客服页）。 */
public class ContactUsClickListener implements View.OnClickListener {
	private final AboutSmallPos activity;

	public ContactUsClickListener(AboutSmallPos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CustomerserviceActivity.class));
	}
}
