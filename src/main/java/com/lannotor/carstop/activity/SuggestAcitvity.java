/*
 * Collects user feedback: one of four question types chosen with radio buttons, plus free text. It
 * sends both with the stored telephone, the app version and the device model and OS release.
 * Clicks on the radio buttons and the submit view all go to instances of one listener class, which
 * sets the shared state that submitFeedback reads.
 */
package com.lannotor.carstop.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.intelliparking.R;

import java.util.HashMap;
import java.util.Map;

public class SuggestAcitvity extends BaseActivity
{

	EditText feedbackInput;
	RadioButton typeRadioOne, typeRadioTwo, typeRadioThree,
			typeRadioFour;
	private TextView submitButton;

	String feedbackText;
	/**
	 * Static, so the chosen type is shared across instances and kept between visits to this
	 * screen.
	 */
	static String questionType;

	private SharedPreferences preferences;

	/**
	 * Looks up the versionName of the fixed package com.lannotor.intelliparking. It returns an
	 * empty string if that package is not installed.
	 */
	public static String getVersionName(Context context)
	{
		String versionCode = "";
		try
		{
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(
				"com.lannotor.intelliparking", 0);
			versionCode = pi.versionName;
		}
		catch (PackageManager.NameNotFoundException localNameNotFoundException)
		{
		}
		return versionCode;
	}

	private void registerConnectionReceiver()
	{
		this.feedbackInput = ((EditText) this
			.findViewById(R.id.feedback_input));
		this.submitButton = ((TextView) this
			.findViewById(R.id.my_starpark_submit));
		typeRadioOne = (RadioButton) this
			.findViewById(R.id.advice_option_1);
		typeRadioTwo = (RadioButton) this
			.findViewById(R.id.advice_option_2);
		typeRadioThree = (RadioButton) this
			.findViewById(R.id.advice_option_3);
		typeRadioFour = (RadioButton) this
			.findViewById(R.id.advice_option_4);

		// The submit view and the four radio buttons each get their own instance of the same
		// listener class.
		this.submitButton
			.setOnClickListener(new FeedbackTypeClickListener(this));
		this.typeRadioOne
			.setOnClickListener(new FeedbackTypeClickListener(this));
		this.typeRadioTwo
			.setOnClickListener(new FeedbackTypeClickListener(this));
		this.typeRadioThree
			.setOnClickListener(new FeedbackTypeClickListener(this));
		this.typeRadioFour
			.setOnClickListener(new FeedbackTypeClickListener(this));

	}

	final void submitFeedback()
	{
		Map localMap = new HashMap();
		// Both values are set elsewhere before this runs; if either is unset, null is sent.
		localMap.put("questionType", questionType);
		localMap.put("feedBackInfo", this.feedbackText);
		localMap.put("",
			this.preferences.getString("telephone", ""));
		// Prefixing with an empty string turns a null versionName into the text "null".
		localMap.put("appVersion", ""
			+ getVersionName(this));
		// Joins the model and the release with one space; model "X" and release "9" give "X 9".
		localMap.put("phoneSystemVersion",
			Build.MODEL + " " + Build.VERSION.RELEASE);
		HttpClient.requestWithProgress(
			ApiUrls.FEEDBACK,
			localMap,
			new FeedbackCallback(this),
			this,
			"");
	}

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager t,
			Bundle savedInstanceState)
	{
		this.setContentView(R.layout.activity_suggest);
		// Must be set before any submit, because submitFeedback reads the telephone from it.
		this.preferences = preferences;
		registerConnectionReceiver();

	}
}
