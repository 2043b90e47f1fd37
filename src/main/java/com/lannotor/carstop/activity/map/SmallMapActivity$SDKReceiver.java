/*
 * Reacts to the two SDK broadcasts that SmallMapActivity registers this receiver for: a
 * permission-check failure builds and shows an error dialog, and a network failure hands off to
 * DialogUtils.showNetworkError.
 */
package com.lannotor.carstop.activity.map;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lannotor.carstop.R;
import com.lannotor.carstop.utils.DialogUtils;

public class SmallMapActivity$SDKReceiver extends BroadcastReceiver {
    
	final SmallMapActivity activity;
	/**
	 * Replaced on each permission-check broadcast, so it refers to the latest dialog.
	 */
	Dialog alertDialog;
    
    public SmallMapActivity$SDKReceiver (SmallMapActivity activity) {
    	this.activity = activity;
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("permission check error")) {

        	alertDialog = DialogUtils.createDialog(context, R.drawable.icon_widget_error, "系统提示", "系统故障！", "知道了", new DialogButtonListener(this));
        	alertDialog.show();  
        } else if (action.equals("network error")) {
        	DialogUtils.showNetworkError(context);
        }
    }
}
