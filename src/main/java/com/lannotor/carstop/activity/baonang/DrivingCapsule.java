/*
 * Turns a layout of twelve text views into entry points, where each view gets its own click
 * listener constructed with this activity. initialize sets the layout, looks up all twelve views,
 * then binds the listeners. Binding must come after the lookup, or each setOnClickListener call
 * would run on a null field.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

/**
 * 驾驶小百科 
 */
public class DrivingCapsule extends BaseActivity {
	/**
	 * The field numbers do not all follow the id suffixes: actionView7 holds erch6 and actionView6
	 * holds driverchi. bindClickListeners keeps each field with the listener that matches its id,
	 * so swapping lines in one method without the other would pair views with the wrong listeners.
	 */
	private TextView actionView1, actionView2, actionView3, actionView4,
			actionView5, actionView7, actionView6, actionView8, actionView9,
			actionView10, actionView11, actionView12;

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {

		/* 得到布局界面 */
		setContentView(R.layout.drivingcapsule);
		registerConnectionReceiver(); // 注册控件
		bindClickListeners(); // 绑定监听器
	}

	/**
	 * 注册视图控件
	 */
	private void registerConnectionReceiver() {
		actionView1 = (TextView) findViewById(R.id.driver_shengming1);
		actionView2 = (TextView) findViewById(R.id.driver_jiazhao2);
		actionView3 = (TextView) findViewById(R.id.driver_yuanzhi3);
		actionView4 = (TextView) findViewById(R.id.driver_faguigailan4);
		actionView5 = (TextView) findViewById(R.id.driver_zhengzhao5);
		actionView7 = (TextView) findViewById(R.id.erch6);
		actionView6 = (TextView) findViewById(R.id.driverchi);
		actionView8 = (TextView) findViewById(R.id.drivergao8);
		actionView9 = (TextView) findViewById(R.id.driverchei9);
		actionView10 = (TextView) findViewById(R.id.driverlu10);
		actionView11 = (TextView) findViewById(R.id.driverle11);
		actionView12 = (TextView) findViewById(R.id.driverman12);
	}

	/**
	 * 绑定点击事件监听器
	 */
	private void bindClickListeners() {
		// Each view gets a new listener instance, and no listener object is shared between views.
		actionView1.setOnClickListener(new ShengmingClickListener(this));
		actionView2.setOnClickListener(new JiazhaoClickListener(this));
		actionView3.setOnClickListener(new YuanzhiClickListener(this));
		actionView4.setOnClickListener(new FaguigailanClickListener(this));
		actionView5.setOnClickListener(new ZhengzhaoClickListener(this));
		actionView7.setOnClickListener(new ErchClickListener(this));
		actionView6.setOnClickListener(new DriverChiClickListener(this));
		actionView8.setOnClickListener(new DriverGaoClickListener(this));
		actionView9.setOnClickListener(new DriverCheiClickListener(this));
		actionView10.setOnClickListener(new DriverLuClickListener(this));
		actionView11.setOnClickListener(new DriverLeClickListener(this));
		actionView12.setOnClickListener(new DriverManClickListener(this));
	}

}
