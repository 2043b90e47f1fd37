/*
 * Shows a toast with the SDK's message whenever navigation authorisation returns a non-zero
 * status, while status 0 shows nothing.
 */
package com.lannotor.carstop.activity.map;

import android.widget.Toast;

import com.baidu.navisdk.BaiduNaviManager;

/** Tells the user when the navigation key is refused. */
public class NaviEngineCallback implements BaiduNaviManager.OnAuthResultListener {
	private final SmallMapActivity activity;

	public NaviEngineCallback(SmallMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAuthResult(int status, String msg) {
		if (status != 0) {
			Toast.makeText(activity, "导航授权失败：" + msg, Toast.LENGTH_SHORT).show();
		}
	}
}
