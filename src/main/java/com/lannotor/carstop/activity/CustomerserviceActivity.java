/*
 * Wires the customer-service screen. The hotline text and a CustomerServiceDialog each get their
 * own ServiceClickListener, and the phone and online rows get their own listener classes, all
 * built with this activity.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.CustomerServiceDialog;

public class CustomerserviceActivity extends BaseActivity {

	private LinearLayout phoneLayout;
	private LinearLayout onlineLayout;
	private TextView hotlineText;

	CustomerServiceDialog serviceDialog;

	private void initViews() {
		phoneLayout = (LinearLayout) findViewById(R.id.phone_service_layout);
		onlineLayout = (LinearLayout) findViewById(R.id.online_service_layout);
		hotlineText = (TextView) findViewById(R.id.hotline_text);
		hotlineText.setOnClickListener(new ServiceClickListener(this));
		// The dialog is built up front and kept in a package-visible field, so it already exists
		// before any click.
		serviceDialog = new CustomerServiceDialog(this,
				new ServiceClickListener(this));
	}

	private void bindClicks() {
		onlineLayout.setOnClickListener(new OnlineClickListener(this));
		phoneLayout.setOnClickListener(new PhoneClickListener(this));
	}

	@Override
	protected void initialize(SharedPreferences prefs,
			android.support.v4.app.FragmentManager supportFragmentManager,
			Bundle savedInstanceState) {

		setContentView(R.layout.customer_service);

		initViews();
		// bindClicks must follow initViews because it uses the two layouts found there; in the
		// other order both would still be null.
		bindClicks();

	}

}
