/*
 * Opens UserLoginActivity and finishes the prompt page, so going back from login does not return
 * here.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.view.View;

/** 登录提示页：去登录。 */
public class GuideLoginClickListener implements View.OnClickListener {
	private final GuideLoginActivity activity;

	public GuideLoginClickListener(GuideLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, UserLoginActivity.class));
		activity.finish();
	}
}
