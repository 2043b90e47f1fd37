/*
 * Click handler for declining a lock. It dismisses the detail screen's loadingDialog without
 * sending any request.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

/** 不锁车：关闭对话框。 */
public class LockDialogCancelListener implements OnClickListener {
	private final ParkInfoActivity activity;

	public LockDialogCancelListener(ParkInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingDialog.dismiss();
	}
}
