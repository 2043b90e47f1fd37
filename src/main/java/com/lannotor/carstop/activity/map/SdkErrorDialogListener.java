/*
 * Dismisses the receiver's dialog when its button is tapped; receiver.dialog must be set by then.
 */
package com.lannotor.carstop.activity.map;

import android.view.View;

/** The map error dialog's button closes it. */
public class SdkErrorDialogListener implements View.OnClickListener {
	private final AddSmallPointActivity$SDKReceiver receiver;

	public SdkErrorDialogListener(AddSmallPointActivity$SDKReceiver receiver) {
		this.receiver = receiver;
	}

	@Override
	public void onClick(View v) {
		receiver.dialog.dismiss();
	}
}
