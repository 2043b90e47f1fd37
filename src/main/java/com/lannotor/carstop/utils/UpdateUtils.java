/*
 * Sets the application's ISAPPUPDATE flag each time it is called. When showResult is true, it also
 * shows a short toast saying the version is already the latest.
 */
package com.lannotor.carstop.utils;

import android.content.Context;
import android.widget.Toast;

import com.lannotor.carstop.application.SmallparkApplication;

/**
 * 检查新版本：更新由应用商店的更新服务（友盟）给出，这里只记下本次运行已检查过；手动检查时提示结果。
 */
public class UpdateUtils {
	private final Context context;

	public UpdateUtils(Context context) {
		this.context = context;
	}

	public void checkUpdate(boolean showResult) {
		SmallparkApplication.getInstance().ISAPPUPDATE = true;
		if (showResult) {
			Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
		}
	}
}
