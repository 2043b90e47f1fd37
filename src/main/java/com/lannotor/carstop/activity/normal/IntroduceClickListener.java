/*
 * Click handler that opens the guidance screen from the about page, passing flag false in the
 * intent extras.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.view.View;

import com.lannotor.carstop.activity.GuidanceActivity;

/** 关于：功能介绍（引导页，不是第一次运行）。 */
public class IntroduceClickListener implements View.OnClickListener {
	private final AboutSmallPos activity;

	public IntroduceClickListener(AboutSmallPos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, GuidanceActivity.class).putExtra("flag", false));
	}
}
