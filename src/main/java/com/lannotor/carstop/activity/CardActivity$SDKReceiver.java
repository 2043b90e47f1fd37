/*
 * Broadcast receiver that CardActivity registers for two actions. "permission check error" shows a
 * system-error dialog, "network error" shows the shared network-error dialog, and any other action
 * is ignored.
 */
package com.lannotor.carstop.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannotor.carstop.R;
import com.lannotor.carstop.utils.DialogUtils;

public class CardActivity$SDKReceiver extends BroadcastReceiver {

	Dialog dialog;
	final CardActivity activity;
	
	public CardActivity$SDKReceiver(CardActivity cardActivity) {
		this.activity = cardActivity;
	}
	
	@Override

	/**
	 * 根据Intent的值显示Dialog
	 */
	public void onReceive(Context context, Intent intent) {

		String s = intent.getAction();
		
		if (s.equals("permission check error")) {

			// The dialog is kept in the field, replacing any earlier one, before it is shown.
			this.dialog = DialogUtils.createDialog(context, R.drawable.icon_s, "系统提示", 
					"系统故障！", "知道了", new ErrorDialogListener(this));
			dialog.show();
		} else if (s.equals("network error")) {
			DialogUtils.showNetworkError(context);
		}
	} 
}
