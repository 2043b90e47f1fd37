package com.lannotor.carstop.application;

import android.widget.Toast;

import com.baidu.lbsapi.MKGeneralListener;

/** The panorama manager's start-up: a refused key is told to the user. */
public class MapInitListener implements MKGeneralListener {

	@Override
	public void onGetPermissionState(int state) {
		if (state != 0) {
			Toast.makeText(SmallparkApplication.getInstance(), "全景授权失败，错误码：" + state, Toast.LENGTH_SHORT).show();
		}
	}
}
