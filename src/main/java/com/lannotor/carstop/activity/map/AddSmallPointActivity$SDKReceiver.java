/*
 * Receives the map SDK's error broadcasts for AddSmallPointActivity and turns each into a dialog.
 * A permission-check failure builds a tip dialog whose button listener is given this receiver. A
 * network error shows the shared network-error dialog.
 */
package com.lannotor.carstop.activity.map;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannotor.carstop.R;
import com.lannotor.carstop.utils.DialogUtils;

public class AddSmallPointActivity$SDKReceiver extends BroadcastReceiver {
	final AddSmallPointActivity owner;

	public AddSmallPointActivity$SDKReceiver(AddSmallPointActivity addsmallpointactivity) {
		super();
		owner = addsmallpointactivity;
	}

	Dialog dialog;

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action is compared against the same two strings the activity registers in its
		// IntentFilter. Any other action matches neither branch and is ignored.
		String s = intent.getAction();
		if (s.equals("permission check error")) {
			dialog = DialogUtils.createTipDialog(context,R.drawable.ic_launcher_new,"系统提示","系统故障！","知道了", new SdkErrorDialogListener(this));
			dialog.show();
		} else if (s.equals("network error")) {
			DialogUtils.showNetworkErrorDialog(context);
		}
	}
}
