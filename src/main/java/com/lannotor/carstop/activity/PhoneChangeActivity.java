/*
 * Runs a three-step screen on the fragment_register layout: phone entry with code sending, code
 * verification, and a new password with confirmation. The click listeners, the countdown runnable
 * and the handlers are separate classes that each receive this activity. The fields are
 * package-private, so those classes can reach the views and the phone, code and countdown state.
 * initialize also registers SmsContentObserver on the SMS content URI, and onDestroyExtra stops
 * the countdown and unregisters the observer.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.utils.AesCipher;
import com.lannotor.carstop.utils.SmsContentObserver;
import com.lannotor.carstop.utils.StringBytes;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneChangeActivity extends BaseActivity {
	LinearLayout step1Layout, step2Layout, step3Layout;
	EditText phoneInput, codeInput, newPasswordInput, confirmPasswordInput;
	private Button sendCodeButton, verifyButton, confirmButton;
	TextView countdownText;
	String phoneNumber, smsCode, newPassword;

	SharedPreferences prefs;

	/**
	 * An instance field, so each new activity starts its countdown again from 120.
	 */
	int countdownSeconds = 120;

	/**
	 * aesKey is static, so every instance shares it, and each initialize overwrites it with the
	 * application's key. smsHeader and smsFooter are handed to SmsContentObserver together with
	 * observerHandler.
	 */
	private static String aesKey, smsHeader = "您的验证码是：",
			smsFooter = "请不要把验证码泄露给其他人。";

	Runnable countdownRunnable = new PhoneChangeCountdownRunnable(this);

	Handler uiHandler = new PhoneChangeCountdownHandler(this);

	private SmsContentObserver smsObserver;

	private final int mode = 0;
	private Handler observerHandler = new PhoneChangeSmsHandler(this);

	/**
	 * The password is turned into UTF-8 bytes and encrypted with the shared key, while userId goes
	 * in as given.
	 */
	HashMap buildPasswordParams(String userId, String password)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {
		HashMap map = new HashMap();
		String pass = AesCipher.encrypt(aesKey,
				StringBytes.toBytes(password, "utf-8"));

		map.put("userId", userId);
		map.put("password", pass);

		return map;
	}

	void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	boolean isValidPhone(String s) {
		String regex = "";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(s);
		// find() accepts a match anywhere in the string, unlike the whole-string matches() check
		// on plates.
		return matcher.find();

	}

	private void registerConnectionReceiver() {
		step1Layout = (LinearLayout) findViewById(R.id.layout_step1);
		step2Layout = (LinearLayout) findViewById(R.id.layout_step2);
		step3Layout = (LinearLayout) findViewById(R.id.layout_step3);

		countdownText = (TextView) findViewById(R.id.textview_countdown);

		phoneInput = (EditText) findViewById(R.id.EditText_username);
		codeInput = (EditText) findViewById(R.id.EditText_checkcode);

		newPasswordInput = (EditText) findViewById(R.id.EditText_change_newpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.EditText_change_affirmpassword);

		sendCodeButton = (Button) findViewById(R.id.btn_send_code);
		verifyButton = (Button) findViewById(R.id.btn_verify);
		confirmButton = (Button) findViewById(R.id.btn_change_confirm);
	}

	private void bindListeners() {
		sendCodeButton.setOnClickListener(new PhoneChangeSendCodeListener(
				this));

		verifyButton.setOnClickListener(new PhoneChangeVerifyListener(
				this));

		confirmButton.setOnClickListener(new PhoneChangeConfirmListener(
				this));
	}

	@Override
	protected void initialize(SharedPreferences sharedPrefs,
			android.support.v4.app.FragmentManager mainFragment, Bundle savedInstanceState) {
		setContentView(R.layout.fragment_register);

		this.aesKey = ((SmallparkApplication) getApplication())
				.getAes_encry();
		this.prefs = sharedPrefs;
		registerConnectionReceiver();
		bindListeners();
		// Created after the views are bound, and it reports back through observerHandler.
		smsObserver = new SmsContentObserver(this, this.observerHandler,
				smsHeader, smsFooter);
		// With notifyForDescendants true, changes under any sms sub-URI also reach the observer.
		getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	protected void onDestroyExtra() {
		try {
			// Removes a pending countdown tick so it cannot run after the activity is destroyed;
			// any exception here is ignored.
			this.uiHandler.removeCallbacks(this.countdownRunnable);
		} catch (Exception localException) {
		}
		// Unregistered once and set to null, so a repeated call skips it.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}

		// The base cleanup runs after this page's own.
		super.onDestroyExtra();
	}

}
