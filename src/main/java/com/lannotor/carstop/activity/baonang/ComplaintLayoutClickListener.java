/*
 * Opens the dialer with the number prefilled. ACTION_DIAL does not place the call; the user still
 * presses call, so no call permission is needed.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 投诉栏：拨交通运输服务投诉电话 12328。 */
public class ComplaintLayoutClickListener implements View.OnClickListener {
	private final TousuTextHelpActivity activity;

	public ComplaintLayoutClickListener(TousuTextHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:12328")));
	}
}
