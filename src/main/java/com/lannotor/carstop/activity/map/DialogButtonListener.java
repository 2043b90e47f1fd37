/*
 * Closes the SDK receiver's alert dialog when its button is tapped; the receiver must have created
 * the dialog first.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;

/** The map error dialog's button closes it. */
public class DialogButtonListener implements View.OnClickListener {
	private final SmallMapActivity$SDKReceiver receiver;

	public DialogButtonListener(SmallMapActivity$SDKReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(View v) {
		receiver.alertDialog.dismiss();
	}
}
