/*
 * Sets the activity_indicate layout as the screen content, then runs two private setup hooks in a
 * fixed order after the view exists.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.lannotor.carstop.R;

public class HelpIndicateActivity extends BaseActivity {

	private void registerConnectionReceiver() {

	}

	private void initData() {

	}
	
	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_indicate);
		registerConnectionReceiver();
		initData();
	}

}
