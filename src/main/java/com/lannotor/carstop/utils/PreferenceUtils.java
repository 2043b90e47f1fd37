/*
 * Singleton that hands out the private smallpark_user preferences, plus static paths on external
 * storage.
 */
package com.lannotor.carstop.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

/**
 * 用户设置（登录信息、车牌、消息标记）和本地文件目录。
 */
public class PreferenceUtils {
	private static final PreferenceUtils INSTANCE = new PreferenceUtils();
	/**
	 * Computed once when the class loads; IMAGE_DIR copies the value at that moment, so a later
	 * change to savePath does not move it.
	 */
	public static String savePath = Environment.getExternalStorageDirectory().getPath() + "/smallpark";
	/** 头像等图片的目录 */
	public static String IMAGE_DIR = savePath;

	public static PreferenceUtils getInstance() {
		return INSTANCE;
	}

	public SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("smallpark_user", Context.MODE_PRIVATE);
	}
}
