/*
 * Logs a user in by phone number and password. The inputs are checked, then the password is
 * encrypted with the application's AES key and posted with the phone number. A reply with flag 1
 * stores the identity in preferences and replaces this screen with the main screen. The two links
 * open registration or password recovery.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.UserMainNormalActivity_fragment;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.AesCipher;
import com.lannotor.carstop.utils.InputUtils;
import com.lannotor.carstop.utils.StringBytes;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 用户登录：手机号和密码（AES 加密）。成功后存下 user_name、password、telephone、car_number，进主界面。
 */
public class UserLoginActivity extends BaseActivity {
	/**
	 * Preferences handed in by initialize; the login reply writes the user's identity here.
	 */
	private SharedPreferences preferences;
	private EditText phoneInput;
	private EditText passwordInput;

	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fragmentManager,
			Bundle savedInstanceState) {
		this.preferences = preferences;
		setContentView(R.layout.activity_carstop_user_login);
		phoneInput = (EditText) findViewById(R.id.login_phone_input);
		passwordInput = (EditText) findViewById(R.id.login_password_input);
		Button loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		findViewById(R.id.login_register_link).setOnClickListener(this);
		findViewById(R.id.login_forget_link).setOnClickListener(this);
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.login_register_link:
			startActivity(new Intent(this, UserRegisterActivity.class).putExtra("registerType", "1"));
			break;
		case R.id.login_forget_link:
			startActivity(new Intent(this, FindPwdActivity.class));
			break;
		default:
			break;
		}
	}

	private void login() {
		final String phone = phoneInput.getText().toString().trim();
		String password = passwordInput.getText().toString().trim();
		// Only the length is checked: exactly 11 characters after trimming, whether digits or not.
		if (phone.length() != 11) {
			Toast.makeText(this, "请输入11位数的手机号码!", Toast.LENGTH_SHORT).show();
			InputUtils.focusInput(this, phoneInput);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码!", Toast.LENGTH_SHORT).show();
			InputUtils.focusInput(this, passwordInput);
			return;
		}
		// The password is UTF-8 encoded and then encrypted. The same ciphertext is sent and later
		// saved, so the plain text is not stored here.
		final String encrypted = AesCipher.encrypt(
				((SmallparkApplication) getApplication()).getAes_encry(), StringBytes.encode(password, "utf-8"));
		HashMap<String, String> params = new HashMap<String, String>();
		// userId carries the typed phone number.
		params.put("userId", phone);
		params.put("password", encrypted);
		HttpClient.post(ApiUrls.USER_LOGIN, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONObject json = new JSONObject(s);
					// Any other flag shows the server's message and leaves the screen open.
					if (json.optInt("flag") != 1) {
						Toast.makeText(UserLoginActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					// user_name is the userId from the reply, not the typed phone, and telephone
					// and car_number also come from the reply.
					preferences.edit().putString("user_name", json.optString("userId"))
							.putString("password", encrypted)
							.putString("telephone", json.optString("telephone"))
							.putString("car_number", json.optString("carNumber")).commit();
					startActivity(new Intent(UserLoginActivity.this, UserMainNormalActivity_fragment.class));
					// Finishing removes the login screen from the back stack, so Back from the
					// main screen does not return here.
					finish();
				} catch (JSONException e) {
					// Reached when the reply is not JSON.
					Toast.makeText(UserLoginActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, this, "登录中...");
	}
}
