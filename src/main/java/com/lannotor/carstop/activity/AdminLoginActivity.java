/*
 * Login screen that reads a company id and password, AES-encrypts the password with a key taken
 * from the application object, and submits it one of two ways depending on the checked radio
 * button. The account option starts an AdminLoginTask against ADMIN_LOGIN_URL behind the loading
 * view. The mobile option posts a form to MOBILE_LOGIN_URL through HttpHelper. initialize must run
 * first: it stores the key and preferences and then binds every view that doLogin reads. Button
 * clicks and radio changes go to listener objects built around this activity.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.carstop.net.HttpHelper;
import com.lannotor.carstop.utils.AesCipher;
import com.lannotor.carstop.utils.InputUtils;

import java.util.HashMap;
import java.util.Map;

public class AdminLoginActivity extends BaseActivity{
	private Button loginButton;
	private EditText passwordInput, usernameInput;
	private LinearLayout contentLayout;
	private RadioButton accountRadio, mobileRadio;
	private RadioGroup loginTypeGroup;
	private String deviceId;
	/**
	 * Static, so every instance shares one key, and each call to initialize overwrites it.
	 */
	private static String aesKey;
	String cachedUser, cachedToken, companyId, companyPwd, extraText;
	protected SharedPreferences preferences = null;
	protected SharedPreferences.Editor prefsEditor = null;

	View.OnClickListener buttonClickListener = new LoginClickListener(this);
	
	RadioGroup.OnCheckedChangeListener checkedChangeListener = 
			new LoginTypeCheckedListener(this);

	/**
	 * Despite its name, this binds the views and listeners. It needs preferences to be set
	 * already, since it calls edit() on them.
	 */
	private void registerConnectionReceiver() {

		this.prefsEditor = preferences.edit();
		loginButton = (Button) super.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this.buttonClickListener);
		passwordInput = (EditText) super.findViewById(R.id.etxt_password);
		usernameInput = (EditText) super.findViewById(R.id.etxt_username); 
		contentLayout = (LinearLayout) super.findViewById(R.id.content_layout);
		loginTypeGroup = (RadioGroup) findViewById(R.id.radio_group);
		loginTypeGroup.setOnCheckedChangeListener(checkedChangeListener);
		accountRadio = (RadioButton) super.findViewById(R.id.radio_0);
		mobileRadio = (RadioButton) super.findViewById(R.id.radio_1);
		// The telephony device id is later sent as the macAddress form value.
		deviceId = ((TelephonyManager)getSystemService(
				TELEPHONY_SERVICE)).getDeviceId();
	}
	
	final void doLogin() {
		// get username,password and login type from basic element
		companyId = usernameInput.getText().toString().trim();
		String temp = passwordInput.getText().toString().trim();
		// Encryption happens before validation, so it runs even when the password is empty.
		companyPwd = AesCipher.encrypt(aesKey, temp);
		System.out.println(companyId);
		// Checks run in order: empty username first, then the raw (unencrypted) password. Only one
		// toast is shown and focus moves to that field.
		if(companyId.length() <= 0) {
			Toast.makeText(this, "请填写用户名", Toast.LENGTH_SHORT).show();
			InputUtils.focusInput(this, usernameInput);
		} else if(temp.length() <= 0) {
			Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
			InputUtils.focusInput(this, passwordInput);
		} else if(accountRadio.isChecked()) { 
			// This relies on getLoadingView returning contentLayout; otherwise BaseActivity throws
			// IllegalArgumentException.
			super.showLoading(true, "加载中...");
			// common login way
			new AdminLoginTask(this).execute(ApiUrls.ADMIN_LOGIN_URL);
		} else if(mobileRadio.isChecked()) { 
			
			// login by mobile
			submitMobileLogin();
		}
	}
	
	private void submitMobileLogin() {
		
		// is the designed way for login by mobile
		Map<String, String> nameValuePairs = new HashMap<String, String>();
		// Sends the trimmed company id, the encrypted password and the device id with the fixed
		// loginType "mobile".
		nameValuePairs.put("companyId", companyId);
		nameValuePairs.put("companyPwd", companyPwd);
		nameValuePairs.put("macAddress", deviceId);
		nameValuePairs.put("loginType", "mobile");
		HttpHelper.sendRequest(ApiUrls.MOBILE_LOGIN_URL,
				nameValuePairs, new MobileLoginCallback(this));
	}
	
	/* (non-Javadoc)
	 * @see com.lannotor.carstop.activity.BaseActivity#getLoadingView()
	 */
	@Override
	protected View getLoadingView() {

		// BaseActivity asks for this only after initialize, by which point contentLayout has been
		// bound.
		return this.contentLayout;
	}

	/* (non-Javadoc)
	 * @see com.lannotor.carstop.activity.BaseActivity#initialize
	 * (android.content.SharedPreferences, 
	 * android.support.v4.app.FragmentManager, android.os.Bundle)
	 * @see #registerConnectionReceiver
	 */
	@Override
	protected void initialize(SharedPreferences preferences,
			FragmentManager fragmentManager, Bundle savedInstanceState) {

		super.setContentView(R.layout.activity_login);
		// The key is read before the views are bound, so it is set before any login can run.
		aesKey = ((SmallparkApplication) getApplication()).getAes_encry();
		this.preferences = preferences;
		// Must follow the preferences assignment, because registerConnectionReceiver calls
		// preferences.edit().
		this.registerConnectionReceiver();
	}
	
	/* (non-Javadoc)
	 * @see com.lannotor.carstop.activity.BaseActivity#onPrepare()
	 */
	@Override
	protected void onPrepare(){

		
	}
}
