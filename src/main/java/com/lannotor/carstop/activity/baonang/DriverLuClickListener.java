/*
 * Starts TongzhiTextHelpActivity, not DriverTextHelpActivity, and passes the extra code "tongzhi"
 * to identify the content to show.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“保险报案”：打开保险公司报案电话。 */
public class DriverLuClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public DriverLuClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, TongzhiTextHelpActivity.class).putExtra("code", "tongzhi"));
	}
}
