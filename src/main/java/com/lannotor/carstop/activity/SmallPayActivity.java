/*
 * Shows a small payment screen with the amount from the Intent and the stored user name, and a pay
 * button whose handler does the work. The countdown runnable and handler are created with the
 * activity and start from 20.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.util.ArrayList;

public class SmallPayActivity extends BaseActivity
{

	private ArrayList vipList;
	/**
	 * Filled from Intent extras; any that are missing stay null.
	 */
	String money, startDate, monthNumber, parkName, parkId, userType,
		licenseNumber, userName;

	private TextView moneyText, userNameText;
	Button payButton;
	int countdownSeconds = 20;
	Runnable countdownTask = new SmallPayCountdownTask(this);
	Handler countdownHandler = new SmallPayCountdownHandler(this);
	private SharedPreferences preferences;

	private void registerConnectionReceiver()
	{
		Intent intent = this.getIntent();
		money = intent.getStringExtra("money");
		startDate = intent.getStringExtra("StartDate");
		monthNumber = intent.getStringExtra("MonthNumber");
		parkName = intent.getStringExtra("ParkName");
		vipList = intent.getParcelableArrayListExtra("small_Vip");
		parkId = intent.getStringExtra("parkId");
		userType = intent.getStringExtra("UserType");
		licenseNumber = intent.getStringExtra("licenseNumber");

		// Falls back to an empty name when none is stored.
		userName = preferences.getString("user_name", "");
		moneyText = (TextView) findViewById(R.id.small_pay_money);
		userNameText = (TextView) findViewById(R.id.small_pay_username);
		// A missing money extra leaves the text empty.
		moneyText.setText(money);
		userNameText.setText(userName);

		payButton = (Button) findViewById(R.id.small_pay_button);
		payButton.setOnClickListener(new SmallPayClickListener(this));
	}

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager t,
			Bundle savedInstanceState)
	{
		this.setContentView(R.layout.small_pay_fragment);
		// Must be assigned before registerConnectionReceiver, which reads the user name from it.
		this.preferences = preferences;
		registerConnectionReceiver();

	}
}
