/*
 * Shows a help screen whose image starts login through GuideLoginClickListener. A back press opens
 * the normal user main screen and finishes this activity, so it is not left on the back stack.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.UserMainNormalActivity_fragment;

public class GuideLoginActivity extends BaseActivity {

	@Override
	public void handleKeyDown(int keyCode, KeyEvent event) {
		// Action 0 is ACTION_DOWN, so only the key press acts, not the release;
		// super.handleKeyDown is not called here.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == 0) {
				Intent mainIntent = new Intent(this,
						UserMainNormalActivity_fragment.class);
				startActivity(mainIntent);
				GuideLoginActivity.this.finish();
		}
	}

	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_guide_login);
		ImageView loginImageView = (ImageView) findViewById(R.id.helpIv);
		loginImageView.setOnClickListener(new GuideLoginClickListener(this));
		
	}
	
}
