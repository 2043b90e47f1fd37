/*
 * Opens the ZXing capture screen for a result with request code 120. This code differs from the
 * 110 used by the write-off scan, so the activity can route each result.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Intent;
import android.view.View;

import kanics.library.zxing.android.CaptureActivity;

/** “优惠活动”：扫顾客的二维码名片（请求 120）。 */
public class ThirdOptionClickListener implements View.OnClickListener {
	private final MearchantFanliActivity activity;

	public ThirdOptionClickListener(MearchantFanliActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, CaptureActivity.class), 120);
	}
}
