/*
 * Shows the activity's share popup at the bottom of the clicked view's window, with no offset.
 */
package com.lannotor.carstop.activity.normal;

import android.view.Gravity;
import android.view.View;

/** 关于：分享，弹出分享菜单。 */
public class ShareClickListener implements View.OnClickListener {
	private final AboutSmallPos activity;

	public ShareClickListener(AboutSmallPos activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.menu.showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
}
