/*
 * Click handler that opens the zxing capture screen with request code 100, so the scan result
 * comes back to the merchant activity's result handling.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.view.View;

import kanics.library.zxing.android.CaptureActivity;

/** “扫码返利”：扫顾客的二维码名片（请求 100）。 */
public class FirstOptionClickListener implements View.OnClickListener {
	private final MearchantFanliActivity activity;

	public FirstOptionClickListener(MearchantFanliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 100);
	}
}
