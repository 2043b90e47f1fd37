/*
 * Opens the ZXing capture screen for a result with request code 110. The activity tells this scan
 * apart from the 120 scan by that code.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.view.View;

import kanics.library.zxing.android.CaptureActivity;

/** “扫码核销”：扫顾客的二维码名片（请求 110）。 */
public class SecondOptionClickListener implements View.OnClickListener {
	private final MearchantFanliActivity activity;

	public SecondOptionClickListener(MearchantFanliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 110);
	}
}
