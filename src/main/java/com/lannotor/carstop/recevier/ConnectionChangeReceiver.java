/*
 * Broadcast receiver that shows the network-failure toast whenever it runs while no active network
 * is connected; it does nothing when a connection exists.
 */
package com.lannotor.carstop.recevier;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lannotor.carstop.utils.DialogUtils;

/** 网络断开时提示。 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no network.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			DialogUtils.showNetworkError(context);
		}
	}
}
