/*
 * Closes the SDK receiver's error dialog when its button is tapped; the receiver must have created
 * the dialog first.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;

/** The map error dialog's button closes it. */
public class ErrorDialogListener implements View.OnClickListener {
	private final TestMapActivity$SDKReceiver receiver;

	public ErrorDialogListener(TestMapActivity$SDKReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(View v) {
		receiver.dialog.dismiss();
	}
}
