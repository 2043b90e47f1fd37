/*
 * Click handler holding one DaiboXiaDanActivity and ending it on any click of the view it is
 * attached to.
 */
package com.lannotor.carstop.activity.daibo;

import android.view.View;

/** “取消”：不下单，关闭页面。 */
public class CancelClickListener implements View.OnClickListener {
	/**
	 * The screen to close, fixed when the listener is built.
	 */
	private final DaiboXiaDanActivity activity;

	public CancelClickListener(DaiboXiaDanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
