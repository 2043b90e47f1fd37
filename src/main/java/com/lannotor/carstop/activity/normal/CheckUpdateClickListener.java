/*
 * Click handler on the about screen that runs a new UpdateUtils version check on each press.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;

import com.lannotor.carstop.utils.UpdateUtils;

/** 关于：检查新版本，并提示结果。 */
public class CheckUpdateClickListener implements View.OnClickListener {
	private final AboutSmallPos activity;

	public CheckUpdateClickListener(AboutSmallPos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		new UpdateUtils(activity).checkUpdate(true);
	}
}
