/*
 * Park-administrator form. initViews reads the "parkId" and "parkAdminName" extras, finds the form
 * views, fills the park-type spinner with three entries and a selection listener, prefills the
 * admin name and wires the submit listener. getLoadingView returns the root layout, so the base
 * class's loading display covers the whole form. onPrepare is overridden with an empty body.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lannotor.carstop.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*
 * 我是车场管理员页面
 */
public class MyAdminActivity extends BaseActivity {
	private Button submitButton;
	EditText licenseEdit;
	EditText plateEdit;
	Spinner parkTypeSpinner;
	EditText adminNameEdit;
	private LinearLayout rootLayout;
	String licenseNumber;
	String parkName;
	String parkType;
	String adminPhone;
	String parkId;
	String parkAdminName;

	private void initViews() {
		// Both extras are null when the launching intent did not supply them.
		parkId = getIntent().getStringExtra("parkId");
		parkAdminName = getIntent().getStringExtra("parkAdminName");
		submitButton = (Button) findViewById(R.id.submitBtn);
		licenseEdit = (EditText) findViewById(R.id.licenseNumberEt);
		plateEdit = (EditText) findViewById(R.id.platenumberEt);
		parkTypeSpinner = (Spinner) findViewById(R.id.parktypeSp);
		adminNameEdit = (EditText) findViewById(R.id.adminnameEt);
		rootLayout = (LinearLayout) findViewById(R.id.ll_root);
		// Must run after parkTypeSpinner is found, since it sets the spinner's adapter.
		registerConnectionReceiver();
		// A null name shows as empty text.
		adminNameEdit.setText(parkAdminName);
		submitButton.setOnClickListener(new MyAdminSubmitClickListener(this));
	}

	@Override
	protected View getLoadingView() {
		// rootLayout stays null until initViews runs, so the result depends on when the base class
		// asks for it.
		return rootLayout;
	}

	@Override
	protected void onPrepare() {

	}

	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_admin);
		initViews();
	}

	/**
	 * Compiles the pattern on each call; matches() requires the whole input to fit the pattern,
	 * not just part of it.
	 */
	public boolean isValid(String mobile) {
		Pattern pattern = Pattern.compile("");
		Matcher matcher = pattern.matcher(mobile);
		return matcher.matches();
	}

	public void registerConnectionReceiver() {
		String[] types = { "", "", "" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(
				getApplicationContext(),
				android.R.layout.simple_spinner_dropdown_item, types);
		// The closed spinner uses the platform item layout, while the open drop-down rows use the
		// app's own layout.
		adapter.setDropDownViewResource(R.layout.layout_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		parkTypeSpinner.setAdapter(adapter);
		parkTypeSpinner.setOnItemSelectedListener(new ParkTypeSelectedListener(this, adapter));
	}
}
