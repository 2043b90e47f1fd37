/*
 * Drives a query screen with an on-screen key grid, a display field and several input fields. It
 * only sets up views and clicks after a login check passes. The remaining methods are
 * regular-expression checks for digit-only codes, plus showResult, which writes a chosen value
 * into the display and hides the confirm bar.
 */
package com.lannotor.carstop.activity;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.activity.normal.fragment.QueryKeyBoardAdapter;
import com.lannotor.intelliparking.R;

import java.util.regex.Pattern;

public class QueryActivity extends BaseActivity
{

	private TextView displayText;
	private TextView deleteButton;
	private GridView keyboardGrid;
	LinearLayout confirmLayout;
	private QueryKeyBoardAdapter keyboardAdapter;

	/**
	 * Set back to true by showResult. Other code reads this state.
	 */
	Boolean hasResult = true;
	String currentValue;

	protected static final String emptyValue = null;

	EditText licenseInput;
	EditText monthInput;
	EditText nameInput;
	EditText phoneInput;
	private LinearLayout resultLayout;
	InputMethodManager inputMethodManager2;
	Dialog loadingDialog2;
	String startDate, userType, endDate;

	/**
	 * Must run after registerConnectionReceiver, because every view used here is null until that
	 * method finds it.
	 */
	private void bindClicks()
	{
		deleteButton.setOnClickListener(new QueryBackClickListener(this));
		displayText
			.setOnClickListener(new QueryConfirmClickListener(this));
		resultLayout.setOnClickListener(new QueryResultClickListener(
			this));
	}

	/**
	 * Builds an image view at least 1000 wide and 700 high. Its drawable is decoded from the raw
	 * query_default resource stream.
	 */
	final ImageView createPlaceholderImage()
	{
		ImageView first = new ImageView(this);
		first.setMinimumHeight(700);
		first.setMinimumWidth(1000);
		first.setImageDrawable(BitmapDrawable
			.createFromStream(
				this.getResources().openRawResource(
					R.drawable.query_default),
				null));

		return first;
	}

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager t,
			Bundle savedInstanceState)
	{
		setContentView(R.layout.query_activity_lay);
		// When the check fails, no views are bound and no listeners are attached.
		if(checkLoggedIn()){
			
		this.registerConnectionReceiver();
		this.bindClicks();
		}
	}

	public boolean isEmpty(String paramString)
	{
		return Pattern.compile("").matcher(paramString).matches();
	}

	/**
	 * Accepts exactly six ASCII digits. "100000" passes, while "10000" and "10000a" fail. A null
	 * argument makes the matcher throw.
	 */
	public boolean isPostCode(String paramString)
	{
		return Pattern.compile("^[0-9]{6}$").matcher(paramString)
			.matches();
	}

	/**
	 * Uses the same six-digit rule as isPostCode.
	 */
	public boolean isVerifyCode(String paramString)
	{
		return Pattern.compile("^[0-9]{6}$").matcher(paramString)
			.matches();
	}

	/**
	 * Accepts exactly eleven ASCII digits. A "+" prefix or any spaces make it fail.
	 */
	public boolean isPhoneNumber(String paramString)
	{
		return Pattern.compile("^[0-9]{11}$").matcher(paramString)
			.matches();
	}

	/**
	 * Stores the value as well as showing it. INVISIBLE hides the confirm bar but keeps its layout
	 * space, so the screen does not shift.
	 */
	public void showResult(String paramString)
	{
		this.displayText.setText(paramString);
		this.currentValue = paramString;
		this.confirmLayout.setVisibility(View.INVISIBLE);
		this.hasResult = true;
	}

	public void registerConnectionReceiver()
	{
		inputMethodManager2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		this.displayText = ((TextView) this
			.findViewById(R.id.query_activity_user_input));
		this.resultLayout = ((LinearLayout) this
			.findViewById(R.id.query_activity_result_lay));
		this.deleteButton = ((TextView) this
			.findViewById(R.id.query_activity_back));
		this.licenseInput = ((EditText) this
			.findViewById(R.id.query_activity_license));
		this.monthInput = ((EditText) this
			.findViewById(R.id.query_activity_time));
		this.nameInput = ((EditText) this
			.findViewById(R.id.query_activity_name));
		this.phoneInput = ((EditText) this
			.findViewById(R.id.query_activity_phone));
		this.keyboardGrid = ((GridView) this
			.findViewById(R.id.query_activity_keyboard_gv));
		this.keyboardGrid.setSelector(2130837809);
		this.confirmLayout = ((LinearLayout) this
			.findViewById(R.id.query_activity_top));
		String[] arrayOfString = { "", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", "", "",
				"", "", "", "", };
		// The adapter receives the label array and a mode value of 1. The grid only shows keys
		// once it is attached below.
		this.keyboardAdapter = new QueryKeyBoardAdapter(this,
			arrayOfString, 1);
		this.keyboardGrid.setAdapter(this.keyboardAdapter);
	}

}
