/*
 * Dialog button handler that dismisses the dialog and then finishes the recharge activity,
 * whichever button index was pressed.
 */
package com.lannotor.carstop.activity.normal;

import android.content.DialogInterface;

/** 关闭支付结果对话框并离开充值页。 */
public class PayDialogCancelListener implements DialogInterface.OnClickListener {
	private final OrderRechargeActivity activity;

	public PayDialogCancelListener(OrderRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
