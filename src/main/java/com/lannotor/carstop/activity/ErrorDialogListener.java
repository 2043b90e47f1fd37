/*
 * Dismisses the dialog held by the CardActivity$SDKReceiver it was built with; that field must
 * already be set when the click arrives.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.view.View.OnClickListener;

/** 关闭地图 SDK 的错误提示。 */
public class ErrorDialogListener implements OnClickListener {
	private final CardActivity$SDKReceiver receiver;

	public ErrorDialogListener(CardActivity$SDKReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(View v) {
		receiver.dialog.dismiss();
	}
}
