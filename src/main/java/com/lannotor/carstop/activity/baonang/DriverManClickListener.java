/*
 * Starts HtmlActivity with target_html set to the fixed page name "about_me"; nothing from the
 * tapped view is used.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.view.View;

/** 驾驶小百科的“关于我们”：打开关于页。 */
public class DriverManClickListener implements View.OnClickListener {
	private final DrivingCapsule activity;

	public DriverManClickListener(DrivingCapsule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, com.lannotor.carstop.activity.HtmlActivity.class).putExtra("target_html", "about_me"));
	}
}
