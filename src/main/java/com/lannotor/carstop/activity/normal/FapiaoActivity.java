/*
 * Invoice request form with text fields for title, tax number, amount, content and remark, plus a
 * month spinner. Submit and cancel clicks go to separate listener classes. initialize finds the
 * views, binds the buttons, then fills the spinner, which needs the current month that findViews
 * computes.
 */
package com.lannotor.carstop.activity.normal;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 发票申请界面
 * 
 */
public class FapiaoActivity extends BaseActivity {
	EditText titleInput;
	EditText taxNoInput;
	EditText amountInput;
	EditText contentInput;
	EditText remarkInput;
	Dialog dialog;
	private Spinner monthSpinner;
	String month;
	/**
	 * Current month, 1 to 12, from the device clock; set in findViews and used to preselect the
	 * spinner.
	 */
	private int currentMonth;
	private Button cancelButton;
	private Button submitButton;
	SharedPreferences preferences;
	
	@SuppressLint("SimpleDateFormat")
	private void findViews() {
		titleInput = (EditText) findViewById(R.id.edit_title);
		taxNoInput = (EditText) findViewById(R.id.edit_tax_no);
		amountInput = (EditText) findViewById(R.id.edit_money);
		contentInput = (EditText) findViewById(R.id.edit_content);
		remarkInput = (EditText) findViewById(R.id.edit_remark);
		monthSpinner = (Spinner) findViewById(R.id.fapiao_spinner);
		SimpleDateFormat sdf = new SimpleDateFormat("MM");
		// "MM" yields "01" to "12", and parseInt drops the leading zero.
		currentMonth = Integer.parseInt(sdf.format(new Date()));
		cancelButton = (Button) findViewById(R.id.fapiao_close);
		submitButton = (Button) findViewById(R.id.fapiao_submit);
	}

	private void bindListeners() {
		submitButton.setOnClickListener(new SubmitClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
	}

	@Override
	protected void initialize(SharedPreferences prefs, android.support.v4.app.FragmentManager support, Bundle savedInstanceState) {
		setContentView(R.layout.activity_fapiao);
		preferences = prefs;
		findViews();
		bindListeners();
		registerConnectionReceiver();
	}

	/**
	 * Fills the month spinner with "1" to "12" and preselects the current month. It must run after
	 * findViews, which sets monthSpinner and currentMonth.
	 */
	public void registerConnectionReceiver() {
		String[] months = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
				android.R.layout.simple_spinner_dropdown_item, months);
		adapter.setDropDownViewResource(R.layout.spinner_dropdowm);
		monthSpinner.setAdapter(adapter);
		// Converts the month to a zero-based index: March gives "03", then 3, then index 2, which
		// is the item "3".
		monthSpinner.setSelection(currentMonth - 1);
		monthSpinner.setOnItemSelectedListener(new MonthSelectListener(this, adapter));
	}
}
