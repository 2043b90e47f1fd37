/*
 * Application object that exposes itself through a static instance, tracks open activities so they
 * can all be finished at exit, holds map search results shared between screens, and supplies the
 * password key.
 */
package com.lannotor.carstop.application;

import android.app.Activity;

import com.baidu.lbsapi.BMapManager;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.lannotor.carstop.ExecuteC;
import com.lannotor.intelliparking.activity.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用：打开的页面列表，地图与代泊页面之间共享的结果。它打开的程序页面（月卡续费的小猫支付）所用的接口地址由
 * 程序的 BaseApplication 设置。
 */
public class SmallparkApplication extends BaseApplication {
	private static SmallparkApplication instance;
	/** 本次运行是否已检查过更新 */
	public boolean ISAPPUPDATE = false;
	public PoiResult poiResult;
	public PoiDetailResult poiDetailResult;
	public ReverseGeoCodeResult reverseGeoCodeResult;
	public LatLng user_ll;
	public List daibo_start_list = new ArrayList();
	public int panduan;
	/** 全景图的管理器，由全景页面创建 */
	public BMapManager mBMapManager;
	private final List<Activity> activityList = new ArrayList<Activity>();

	public static SmallparkApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set here, so getInstance returns the application only after it has been created.
		instance = this;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void delActivityList(Activity activity) {
		activityList.remove(activity);
	}

	/** 退出程序：结束所有打开的页面 */
	public void exitActivity(Activity activity) {
		// Loops over a copy, so removals from activityList during the loop cannot break the
		// iteration.
		for (Activity a : new ArrayList<Activity>(activityList)) {
			a.finish();
		}
		activityList.clear();
		activity.finish();
	}

	/**
	 * 密码加密的密钥，由本地库 encrypttest 给出；本地库不在时取设置 carstop.aes_key。
	 */
	public String getAes_encry() {
		try {
			return ExecuteC.getAESEncry();
		} catch (UnsatisfiedLinkError e) {
			// If the native library is missing, this falls back to a system property, which is
			// null when unset.
			return System.getProperty("carstop.aes_key");
		} catch (NoClassDefFoundError e) {
			// The same fallback applies when ExecuteC itself cannot be loaded or initialised.
			return System.getProperty("carstop.aes_key");
		}
	}
}
