/*
 * Starts DriverTextHelpActivity with the extra code "silao", which identifies the topic to show.
 * The string must match what that activity expects.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“事故私了”：打开事故私了的条目。 */
public class ZhengzhaoClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public ZhengzhaoClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, DriverTextHelpActivity.class).putExtra("code", "silao"));
	}
}
