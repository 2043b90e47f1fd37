/*
 * Online chat is not offered here; tapping it only shows a toast asking the user to call the
 * hotline.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.widget.Toast;

/** 在线客服：聊天服务（环信）在此不可用，提示改用电话。 */
public class OnlineClickListener implements View.OnClickListener {
	private final CustomerserviceActivity activity;

	public OnlineClickListener(CustomerserviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Toast.makeText(activity, "在线客服暂不可用，请拨打客服热线", Toast.LENGTH_SHORT).show();
	}
}
