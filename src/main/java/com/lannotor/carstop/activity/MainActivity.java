/*
 * Routes the user after the welcome screen and then closes. First launch goes to the guide, a
 * missing saved password goes to the login prompt, and anything else goes to the main screen.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.lannotor.carstop.activity.normal.fragment.UserMainNormalActivity_fragment;

/**
 * 欢迎页之后的分流：第一次运行看引导页，未登录看登录提示，否则进主界面。
 */
public class MainActivity extends BaseActivity {

	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fragmentManager,
			Bundle savedInstanceState) {
		Intent intent;
		// The flag defaults to true and is cleared at once, so the guide shows only on the first
		// launch.
		if (preferences.getBoolean("login_frist", true)) {
			intent = new Intent(this, GuidanceActivity.class);
			intent.putExtra("flag", true);
			preferences.edit().putBoolean("login_frist", false).commit();
		} else if (TextUtils.isEmpty(preferences.getString("password", ""))) {
			intent = new Intent(this, GuideLoginActivity.class);
		} else {
			intent = new Intent(this, UserMainNormalActivity_fragment.class);
		}
		startActivity(intent);
		// Finishing keeps this routing screen out of the back stack.
		finish();
	}
}
