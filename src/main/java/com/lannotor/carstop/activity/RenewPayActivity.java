/*
 * Runs the renewal payment screen. It takes the amount, park and plate details from the Intent and
 * asks the server for the user's info. It wires pay, cancel and background taps to one listener
 * class, and receives the outcome through PayResultListener. Countdown and polling runnables and
 * handlers are created with the activity and hold a reference to it. On success, the payment
 * screen and the two screens before it are closed together.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.pay.PayResultListener;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.utils.ActivityStack;
import com.lannotor.intelliparking.R;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class RenewPayActivity extends BaseActivity implements PayResultListener
{

	LinearLayout payLayout;
	LinearLayout cancelLayout;
	LinearLayout confirmLayout;

	SharedPreferences preferences;
	ArrayList vipList;
	String money, startDate, monthNumber, parkName, parkId, userType,
		licenseNumber;
	double discount, amount;
	TextView moneyText, nameText;
	/**
	 * Starting values read by the countdown and polling helpers, which are created with this
	 * activity.
	 */
	int countdownSeconds = 20;
	Runnable countdownTask = new RenewPayCountdownTask(this);
	Handler countdownHandler = new RenewPayCountdownHandler(this);
	int retryLimit = 20;
	Runnable pollTask = new RenewPayPollTask(this);
	Handler pollHandler = new RenewPayPollHandler(this);
	protected String title;

	/**
	 * Restored from the "test" key that onSaveInstanceState always writes as 1.
	 */
	private int savedTestValue;

	private void initViews()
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

		confirmLayout = ((LinearLayout) this
			.findViewById(R.id.my_starpark_renew_pay_bg));

		// The money extra must be a decimal string: "120.5" gives 120.5, a non-numeric string
		// throws NumberFormatException, and a missing extra throws NullPointerException.
		amount = Double.valueOf(money);

		payLayout = (LinearLayout) findViewById(R.id.my_starpark_renew_pay_pay);
		// Pay, cancel and the background each get their own listener instance of the same class,
		// which tells them apart by view.
		payLayout.setOnClickListener(new RenewPayClickListener(this));

		cancelLayout = (LinearLayout) findViewById(R.id.my_starpark_renew_pay_cancle);
		moneyText = (TextView) findViewById(R.id.my_starpark_renew_pay_money);
		nameText = (TextView) findViewById(R.id.my_starpark_renew_pay_start_month);
		cancelLayout.setOnClickListener(new RenewPayClickListener(this));

		confirmLayout.setOnClickListener(new RenewPayClickListener(this));
	}

	final String getLocalIpAddress()
	{
		try
		{
			Enumeration localEnumeration1 = NetworkInterface
				.getNetworkInterfaces();
			do
			{
				// Breaking the outer loop ends the search; breaking the inner one moves on to the
				// next interface.
				if (!localEnumeration1.hasMoreElements())
					break;
				Enumeration localEnumeration2 = ((NetworkInterface) localEnumeration1
					.nextElement()).getInetAddresses();
				do
				{
					if (!localEnumeration2.hasMoreElements())
						break;
					InetAddress localInetAddress = (InetAddress) localEnumeration2
						.nextElement();
					if (localInetAddress.isLoopbackAddress())
						continue;
					boolean bool = localInetAddress instanceof Inet4Address;
					if (!bool)
						continue;
					String str = localInetAddress.getHostAddress()
						.toString();
					return str;
				}
				while (true);
			}
			while (true);
		}
		catch (SocketException localSocketException)
		{
			localSocketException.printStackTrace();
		}
		return null;
	}

	private void loadUserInfo()
	{
		// An empty userId is sent when no user name is stored.
		String userId = this.preferences.getString("user_name", "");
		Map params = new HashMap();
		params.put("userId", userId);
		HttpClient.request(
			ApiUrls.USER_INFO,
			params,
			new UserInfoCallback(this));
	}

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager t,
			Bundle savedInstanceState)
	{
		this.setContentView(R.layout.renew_pay_activity);
		// A restore bundle only counts when it holds at least one key.
		if ((savedInstanceState != null) && !savedInstanceState.isEmpty())
		{
			this.savedTestValue = savedInstanceState.getInt("test");
		}
		// Must be assigned before loadUserInfo, which reads this.preferences.
		this.preferences = preferences;
		loadUserInfo();
		initViews();
	}

	@Override
	public void onPayFailed()
	{
		// Finishes first and then toasts, with the activity as context.
		finish();
		Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onSaveInstanceState(Bundle paramBundle)
	{
		// Always writes 1, so after recreation savedTestValue becomes 1.
		paramBundle.putInt("test", 1);
		super.onSaveInstanceState(paramBundle);
	}

	@Override
	public void onPaySucceeded()
	{

		// Closes this screen together with the user info and user input screens held in the
		// activity stack.
		ActivityStack.getInstance().finishActivities(

			RenewPayActivity.class,
			UserInfoActivity.class,
			UserInputActivity.class);

	}
}
