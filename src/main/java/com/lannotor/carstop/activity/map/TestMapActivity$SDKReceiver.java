/*
 * Shows a dialog for each map SDK broadcast that TestMapActivity registers it for: a single-button
 * warning when the key permission check fails, and the shared network-error dialog when the SDK
 * reports a network error. Any other action is ignored.
 */
package com.lannotor.carstop.activity.map;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.lannotor.carstop.utils.DialogUtils;
import com.lannotor.intelliparking.R;

/**
 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
 */
public class TestMapActivity$SDKReceiver extends BroadcastReceiver  {
	    
	final TestMapActivity owner;
	public TestMapActivity$SDKReceiver(TestMapActivity owner2) {
		
		this.owner = owner2;
	}

	/**
	 * Replaced by a new dialog on every permission-check error broadcast.
	 */
	Dialog dialog;
	@Override
	public void onReceive(Context context, Intent intent) {
		String s = intent.getAction();
		if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
			  dialog = DialogUtils.createSingleButtonDialog(context, R.drawable.icon_warning, "系统提示", "系统故障！", "知道了", new ErrorDialogListener(this));
			  dialog.show(); 
		} else if (s.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR)) {
			DialogUtils.showNetworkError(context);
		}
	}
}
