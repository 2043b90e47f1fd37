/*
 * The activity's flag decides whether GuideLoginActivity is opened. Either way the guidance page
 * finishes, so it does not stay on the back stack.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.view.View;

/** 引导页末页的登录按钮：第一次运行时去登录提示页；从“功能介绍”进来时回到原页面。 */
public class GuidanceLoginClickListener implements View.OnClickListener {
	private final GuidanceActivity activity;

	public GuidanceLoginClickListener(GuidanceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.flag) {
			activity.startActivity(new Intent(activity, GuideLoginActivity.class));
		}
		activity.finish();
	}
}
