/*
 * Resets a forgotten password using a phone number, an SMS code and, when the question section is
 * showing, a security answer. The send button posts the phone number to the SMS endpoint through
 * FindPwdTask in mode 1. The reset button validates all inputs and posts the encrypted new
 * password to the reset endpoint in mode 3. While the screen exists, an SMS content observer built
 * with the handler and the message prefix and warning watches the SMS provider. getPhone stores
 * the checked number in a field that the reset branch then passes on, so it must run first.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.utils.InputUtils;
import com.lannotor.carstop.utils.SmsContentObserver;
import com.lannotor.carstop.utils.StringBytes;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 找回密码
 */
public class FindPwdActivity extends BaseActivity {

	private LinearLayout rootLayout;
	LinearLayout passwordLayout;
	LinearLayout answerLayout;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;
	private Button resetButton;
	Button sendCodeButton;
	EditText phoneEdit;
	EditText captchaEdit;
	TextView questionText;
	private EditText answerEdit;
	private SharedPreferences prefs;

	/**
	 * Sent with every reset request as the "time" parameter.
	 */
	String timestamp;
	private String phone = null;
	private String captcha = null;
	private String password = null;
	private String confirm = null;
	int countdown = 120;

	public CountdownTask countdownTask = null;

	ResendTask resendTask = null;

	/**
	 * Set when a code request is sent. While it is true, another tap sends nothing and only shows
	 * a toast.
	 */
	boolean sending = false;

	private final int mode = 0;

	/**
	 * Handed to the SMS observer along with the handler.
	 */
	private static String SMS_PREFIX = "您的验证码是：";
	private static String SMS_WARNING = "请不要把验证码泄露给其他人。";

	private SmsContentObserver smsObserver;

	/**
	 * 获取参数列表
	 */
	private HashMap buildParams(String phone, String password, String captcha)
			throws UnsupportedEncodingException, NoSuchAlgorithmException {

		// Only the encrypted form of the password goes into the map. The encryption's checked
		// exceptions pass to the caller, which catches every Exception and only logs it.
		String bytesPwd = StringBytes.encrypt(password, "utf-8");
		HashMap map = new HashMap();
		map.put("tel", phone);
		map.put("password", bytesPwd);
		map.put("captcha", captcha);
		map.put("time", timestamp);
		return map;

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		rootLayout = (LinearLayout) findViewById(R.id.rootLayout);
		passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
		answerLayout = (LinearLayout) findViewById(R.id.answer_layout);

		newPasswordEdit = (EditText) findViewById(R.id.new_password_edit);
		confirmPasswordEdit = (EditText) findViewById(R.id.confirm_password_edit);
		resetButton = (Button) findViewById(R.id.reset_submit_button);
		sendCodeButton = (Button) findViewById(R.id.captcha_send_button);
		phoneEdit = (EditText) findViewById(R.id.phone_number_edit);
		captchaEdit = (EditText) findViewById(R.id.captcha_edit);

		questionText = (TextView) findViewById(R.id.security_question_text);
		answerEdit = (EditText) findViewById(R.id.security_answer_edit);

		// The activity itself is the click listener for both buttons, and handleClick below
		// branches on their ids.
		sendCodeButton.setOnClickListener(this);

		resetButton.setOnClickListener(this);

		// Both tasks are created once here; countdownTask is public, so it can be reached from
		// outside the activity.
		countdownTask = new CountdownTask(this);
		resendTask = new ResendTask(this);

	}

	@Override
	protected void handleKeyDown(int keyCode, KeyEvent event) {
		// Back without key repeat closes the screen, and every key, back included, is still passed
		// to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		super.handleKeyDown(keyCode, event);
	}

	@Override
	protected void initialize(SharedPreferences prefs,
			android.support.v4.app.FragmentManager supportFragmentManager,
			Bundle savedInstanceState) {
		setContentView(R.layout.find_password);

		this.prefs = prefs;

		initViews();

		// 注册短信监听器服务
		smsObserver = new SmsContentObserver(this, handler, SMS_PREFIX,
				SMS_WARNING);
		// Passing true also reports changes under any sub-path of the SMS provider URI. The
		// handler is a field initializer, so it already exists here.
		this.getContentResolver().registerContentObserver(
				Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	protected void onDestroyExtra() {
		// The null check and the reset make a second call do nothing.
		if (smsObserver != null) {
			this.getContentResolver().unregisterContentObserver(smsObserver);
			smsObserver = null;
		}
	}

	private Handler handler = new CaptchaHandler(this);

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.reset_submit_button:
			// 点击重置按钮
			String passwordStr = newPasswordEdit.getText().toString().trim(); // 新密码
			String confirmNewPwd = confirmPasswordEdit.getText().toString()
					.trim(); // 确认新密码
			// getCaptcha runs before the phone is checked, so with both inputs missing the user
			// sees two toasts. The empty branches below rely on getPhone and getCaptcha having
			// already shown their message.
			String captcha = this.getCaptcha();

			// The question path runs the same checks plus a non-empty answer, and adds the answer
			// to the request.
			if (answerLayout.isShown()) {

				// 问题界面
				String answerStr = answerEdit.getText().toString().trim();
				if (TextUtils.isEmpty(getPhone())) {

				} else if (TextUtils.isEmpty(answerStr)) {
					showToast("请输入密保答案！");
					InputUtils.focusInput(this, answerEdit);
				} else if (TextUtils.isEmpty(captcha)) {

				} else {
					// 判断密码是否符合要求
					if (passwordStr == null || passwordStr.length() < 6) {
						// Only a minimum length of six is enforced. For example "abc12" (five
						// characters) is rejected and focus returns to the field.
						showToast("请输入6-16位的新密码!");
						InputUtils.focusInput(this, newPasswordEdit);
					} else {
						// 判断密码是否符合要求
						if (confirmNewPwd == null || confirmNewPwd.length() < 6) {
							showToast("请再次输入新密码!");
							InputUtils.focusInput(this, confirmPasswordEdit);
						} else {
							// 判断两次密码是否一致
							if (!passwordStr.equals(confirmNewPwd)) {
								showToast("两次输入密码不匹配!");
							} else {

								try {
									// phone is the field that getPhone just set in the branch
									// condition, not a fresh read of the input.
									HashMap params = buildParams(phone,
											passwordStr, captcha);
									params.put("answer", answerStr);
									// 发起重置密码任务
									FindPwdTask task = new FindPwdTask(this,
											3, params);
									
									task.execute(ApiUrls.RESET_PASSWORD);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			} else {
				// 手机验证码界面
				if (TextUtils.isEmpty(getPhone())) {
				
				} else if (TextUtils.isEmpty(captcha)) {
					// 验证码为空
				} else {
					// 判断密码是否符合要求
					if (passwordStr == null || passwordStr.length() < 6) {
						showToast("请输入6-16位的新密码!");
						InputUtils.focusInput(this, newPasswordEdit);
					} else {
						// 判断密码是否符合要求
						if (confirmNewPwd == null || confirmNewPwd.length() < 6) {
							showToast("请再次输入新密码!");
							InputUtils.focusInput(this, confirmPasswordEdit);
						} else {
							// 判断两次密码是否一致
							if (!passwordStr.equals(confirmNewPwd)) {
								showToast("两次输入密码不匹配!");
							} else {
								// 验证码不为空，则发起重置密码请求
								try {
									HashMap params = buildParams(phone,
											passwordStr, captcha);
									FindPwdTask task = new FindPwdTask(this,
											3, params);
									task.execute(ApiUrls.RESET_PASSWORD);

								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
			break;
		case R.id.captcha_send_button:
			// 点击获取验证码按钮
			if (!TextUtils.isEmpty(getPhone())
					&& getPhone().length() == 11) {
				// By here getPhone has run twice and may have shown its toast each time.
				if (!sending) {

					sending = true;
					HashMap params = new HashMap();
					params.put("tel", phone);
					FindPwdTask task = new FindPwdTask(this,
							1, params);
					// Mode 1 requests the SMS code and sends only the phone number.
					task.execute(ApiUrls.SMS_CODE);

				} else {
					Toast.makeText(this, "请输入正确的11位手机号",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;

		}
		// The base class handler runs after every click, whichever branch ran.
		super.handleClick(v);
	}

	public void showToast(String notice) {
		Toast.makeText(this, notice, Toast.LENGTH_SHORT).show();
	}

	public String getPhone() {
		// Returns null after a toast and focusing the field when the input is empty or not exactly
		// 11 characters; for example "1381234567" (10 characters) gives null. Digits are not
		// checked, and the result also overwrites the phone field.
		phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("请输入手机号!");
			phone = null;
			InputUtils.focusInput(this, phoneEdit);
		} else if (phone.length() > 0 && phone.length() != 11) {
			showToast("请输入11位数的手机号码!");
			phone = null;
			InputUtils.focusInput(this, phoneEdit);
		}
		return phone;
	}

	public String getCaptcha() {
		// Exactly four characters are required, so "12345" or an empty field returns null after a
		// toast and focus. The captcha field holds the same result.
		captcha = captchaEdit.getText().toString().trim();

		if (TextUtils.isEmpty(captcha)) {
			showToast("请输入验证码!");
			captcha = null;
			InputUtils.focusInput(this, captchaEdit);
		} else if (captcha.length() != 4) {
			showToast("请输入4位数的验证码!");
			captcha = null;
			InputUtils.focusInput(this, captchaEdit);
		}
		return captcha;
	}

}
