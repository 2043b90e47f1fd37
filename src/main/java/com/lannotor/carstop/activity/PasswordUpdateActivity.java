/*
 * Validates an old and a new password and builds encrypted request parameters for changing it.
 * initialize stores the preferences, reads the AES key from SmallparkApplication, binds the views
 * and attaches PasswordUpdateSubmitListener. registerConnectionReceiver and validateNewPassword
 * each trim one field and return it. If the field is empty or its length is outside 6 to 16, they
 * instead toast, highlight the field with InputUtils and return an empty string. buildUpdateParams
 * encrypts both passwords with AesCipher under the application key.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.utils.AesCipher;
import com.lannotor.carstop.utils.InputUtils;
import com.lannotor.carstop.utils.StringBytes;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

public class PasswordUpdateActivity extends BaseActivity {

	private LinearLayout oldPasswordLayout, newPasswordLayout;

	private Button submitButton;

	private String oldPassword;

	private EditText oldPasswordInput, newPasswordInput;

	EditText confirmPasswordInput;

	private String aesKey;

	String newPassword;

	SharedPreferences prefs;

	/**
	 * Both passwords are turned into UTF-8 bytes and encrypted with aesKey, while userId goes in
	 * as given. Encoding and algorithm exceptions pass to the caller.
	 */
	HashMap buildUpdateParams(String userName, String oldPassword,
			String newPassword) throws UnsupportedEncodingException,
			NoSuchAlgorithmException {
		String oldPass = AesCipher.encrypt(aesKey,
				StringBytes.toBytes(oldPassword, "utf-8"));
		String newPass = AesCipher.encrypt(aesKey,
				StringBytes.toBytes(newPassword, "utf-8"));

		HashMap map = new HashMap();
		map.put("password", oldPass);
		map.put("userId", userName);
		map.put("", newPass);
		return map;
	}

	private void initViews() {
		oldPasswordInput = (EditText) findViewById(R.id.EditText_oldpassword);
		newPasswordInput = (EditText) findViewById(R.id.EditText_newpassword);
		confirmPasswordInput = (EditText) findViewById(R.id.EditText_affirmpassword);
		oldPasswordLayout = (LinearLayout) findViewById(R.id.linearLayout_oldpassword);
		newPasswordLayout = (LinearLayout) findViewById(R.id.linearLayout_newpassword);
		submitButton = (Button) findViewById(R.id.btn_submit);
	}

	// 设置监听器
	private void bindListeners() {
		submitButton.setOnClickListener(new PasswordUpdateSubmitListener(this));
	}

	@Override
	protected void initialize(SharedPreferences sharedPrefs,
			android.support.v4.app.FragmentManager mainFragment, Bundle savedInstanceState) {
		this.prefs = sharedPrefs;
		setContentView(R.layout.fragment_mine_passwordupdate);
		// aesKey must be set here before buildUpdateParams can encrypt anything.
		this.aesKey = ((SmallparkApplication) getApplication())
				.getAes_encry();
		initViews();
		bindListeners();
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The length is counted after trimming: "abc12" (5) is rejected, while 6 to 16 characters
	 * pass. On failure both the field and the return value become empty, so callers test for
	 * emptiness.
	 */
	public String registerConnectionReceiver() {
		// 验证旧密码是否可用
		oldPassword = oldPasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(oldPassword)) {
			showToast("请输入旧的密码!");
			oldPassword = "";

			InputUtils.showInputError(this, oldPasswordLayout);
		} else {
			// 验证密码的长度
			if (oldPassword.length() > 16 || oldPassword.length() < 6) {
				showToast("");
				oldPassword = "";

				InputUtils.showInputError(this, oldPasswordLayout);
			}
		}

		return oldPassword;
	}

	/**
	 * Same rules as the old-password check, applied to the new-password field and stored in
	 * newPassword.
	 */
	public String validateNewPassword() {
		// 验证密码是否可用
		newPassword = newPasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(newPassword)) {
			showToast("请输入新的密码!");
			newPassword = "";

			InputUtils.showInputError(this, newPasswordLayout);
		} else {
			// 验证密码的长度
			if (newPassword.length() > 16 || newPassword.length() < 6) {
				showToast("");
				newPassword = "";

				InputUtils.showInputError(this, newPasswordLayout);
			}
		}

		return newPassword;
	}

}
