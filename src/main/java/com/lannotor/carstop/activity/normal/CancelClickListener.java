/*
 * Click handler that finishes the invoice form screen without sending anything.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;

/** 发票申请的“取消”：关闭页面。 */
public class CancelClickListener implements View.OnClickListener {
	private final FapiaoActivity activity;

	public CancelClickListener(FapiaoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
