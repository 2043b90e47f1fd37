/*
 * Closes the service dialog if it is open, then opens the dialer with the hotline string resource
 * as a tel: number.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lannotor.carstop.R;

/** 客服热线：拨号。 */
public class ServiceClickListener implements View.OnClickListener {
	private final CustomerserviceActivity activity;

	public ServiceClickListener(CustomerserviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.serviceDialog.isShowing()) {
			activity.serviceDialog.dismiss();
		}
		// ACTION_DIAL only fills in the number, and the user places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL,
				Uri.parse("tel:" + activity.getString(R.string.carstop_hotline))));
	}
}
