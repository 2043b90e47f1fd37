/*
 * In-lot valet payment page: it inflates parking_daibo_pay, looks up the title, driver, fee, time,
 * origin and total text views, and connects the pay button to PayforPayClickListener. None of
 * these views is given text here.
 */
package com.lannotor.carstop.activity.daibo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

/**
 * 停车场场内代泊支付页面
 */

public class PayforDaiboActivity extends BaseActivity{
	private TextView orderTitleText,driverNameText,feeText,timeText, addressText;
	private TextView amountText;
	private Button payButton;
	
	
	
	private void initViews() {
		orderTitleText = (TextView)findViewById(R.id.xiadan_distance_textview);
		driverNameText = (TextView)findViewById(R.id.parking_daibo_pay_drivername);
		feeText = (TextView) findViewById(R.id.parking_daibo_pay_fee);
		timeText = (TextView) findViewById(R.id.parking_daibo_pay_time);
		addressText = (TextView) findViewById(R.id.parking_daibo_pay_originpoint);
		amountText = (TextView) findViewById(R.id.parking_daibo_pay_total_amount);
		payButton = (Button)findViewById(R.id.parking_daibo_pay_button);
	}
	
	private void bindListeners() {
		// Gets this activity itself, so the listener can use its views.
		payButton.setOnClickListener(new PayforPayClickListener(this));
	}
	
	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		setContentView(R.layout.parking_daibo_pay);
		initViews();
		bindListeners();
	}

}
