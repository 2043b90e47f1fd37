/*
 * Click handler for a confirm button. It closes the activity's loading dialog first, then passes
 * the parking record and its car layout to the activity's unlockCar.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.view.View.OnClickListener;

import com.lannotor.carstop.entity.ParkInfo;

/** 确定锁车：关闭对话框，发出锁车请求。 */
public class LockDialogConfirmListener implements OnClickListener {
	private final ParkInfoActivity activity;
	private final ParkInfo info;
	private final View carLayout;

	public LockDialogConfirmListener(ParkInfoActivity activity, ParkInfo info, View carLayout) {
		this.activity = activity;
		this.info = info;
		this.carLayout = carLayout;
	}

	@Override
	public void onClick(View v) {
		// The dialog is closed before unlockCar runs, so it is not left on screen during that
		// call.
		activity.loadingDialog.dismiss();
		activity.unlockCar(info, carLayout);
	}
}
