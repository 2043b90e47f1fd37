/*
 * Shows a fullscreen splash image and, after about three seconds, opens MainActivity and finishes.
 * onStartExtra starts a background thread that sleeps 3000 ms and, unless finished is already set,
 * sends message 1 to welcomeHandler, which opens MainActivity on the thread that created the
 * handler. JPush is told about resume and pause, and the decoded bitmap is recycled on destroy.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.utils.BitmapLoader;

/**
 * 应用欢迎页
 */
public class WelcomeActivity extends BaseActivity {
	protected SharedPreferences preferences = null;
	protected SharedPreferences.Editor editor = null;
	private ImageView splashImage; // 欢迎页背景图
	private Bitmap splashBitmap = null;
	/**
	 * Set by the first timer thread, so threads started by later onStart calls do not open
	 * MainActivity again.
	 */
	boolean finished = false;

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		setFullscreen(true);

		this.preferences = preferences;
		editor = preferences.edit();

		setContentView(R.layout.welcome);
		splashImage = (ImageView) findViewById(R.id.welcome_image);
		// This bitmap is decoded at screen size but the view is filled from the resource directly,
		// so it is only held here until onDestroyExtra recycles it.
		splashBitmap = BitmapLoader.decode(WelcomeActivity.this,
				R.drawable.default_welcome_image, getScreenWidth(),
				getScreenHeight());
		splashImage.setImageResource(R.drawable.default_welcome_image);
	}

	@Override
	protected void onStartExtra() {
		new Thread(new Runnable() {
			public void run() {
				try {
					// An interrupt is ignored and the message is still sent.
					Thread.sleep(3000);
				} catch (InterruptedException e) {
				}
				if (!finished) {
					welcomeHandler.sendEmptyMessage(1);
				}
				finished = true;
			}
		}).start();
		super.onStartExtra();
	}

	/**
	 * 欢迎页展示结束后跳转到主页
	 */
	protected Handler welcomeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * 设置是否是第一次运行
	 * 
	 * @param first
	 */
	protected void setLoginFirst(boolean first) {
		// Only a false argument writes the "login_frist" flag; passing true changes nothing.
		if (!first) {
			// 如果不是第一次运行，设置为false
			editor.putBoolean("login_frist", false);
			editor.commit();
		}
	}

	@Override
	protected void onResumeExtra() {

		cn.jpush.android.api.JPushInterface.onResume(this);
	}

	@Override
	protected void onPauseExtra() {

		cn.jpush.android.api.JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroyExtra() {
		if (splashBitmap != null) {
			splashBitmap.recycle();
			splashBitmap = null;
		}
	}

}
