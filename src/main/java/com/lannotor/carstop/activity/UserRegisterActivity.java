/*
 * Drives phone-number registration: the user asks for an SMS verification code, then submits it
 * with a password and an optional invite code, and each step goes out as an SmsRequest with type 1
 * (send code) or 2 (register). initialize saves preferences, reads the AES key from the
 * application object and the registerType extra, builds the views, then registers an
 * SmsContentObserver that hands matching SMS content to smsHandler. Each validate method reads and
 * trims its field; on bad input it shows a toast, focuses the field's layout and returns an empty
 * string, which callers treat as failure. onDestroyExtra stops the countdown callbacks and
 * unregisters the observer.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.utils.AesCipher;
import com.lannotor.carstop.utils.InputUtils;
import com.lannotor.carstop.utils.SmsContentObserver;
import com.lannotor.carstop.utils.StringBytes;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

/**
 * 用户注册
 */

public class UserRegisterActivity extends BaseActivity {

    // 密码加密密钥
    private static String aesKey;
    // 短信内容前缀，用于识别验证码短信
    private static String smsPrefix = "您的验证码是：";
    /**
     * Given to SmsContentObserver together with smsPrefix when it is constructed in initialize.
     */
    private static String smsWarning = "请不要把验证码泄露给其他人。";

    protected SharedPreferences preferences;
    private EditText phoneInput;
    private EditText passwordInput;

    /**
     * Starts disabled in initViews; the register branch treats a disabled field as "no code
     * requested yet" and points the user at the send button instead.
     */
    EditText codeInput;// 验证码输入框
    private EditText inviteInput;// 邀请码输入框
    private TextView protocolText;// 协议
    private CheckBox agreeCheckBox;// 勾选同意
    private String inviteCode;// 邀请码
    protected SharedPreferences.Editor editor;

    private LinearLayout phoneLayout, codeLayout, passwordLayout;
    Button sendCodeButton;
    Button registerButton;
    private final int codeType = 0;
    /**
     * Read from the "registerType" intent extra and sent as the "type" field of the register
     * request.
     */
    private String registerType;// 接口中type

    // 短信观察者
    private SmsContentObserver smsObserver;
    // 接收短信观察者读取到的验证码
    private Handler smsHandler = new SmsCodeHandler(this);
    /**
     * The countdown runnable and handler are tied to this activity; onDestroyExtra removes pending
     * callbacks so none run after destruction.
     */
    Runnable countdownRunnable = new CountdownRunnable(this);
    Handler countdownHandler = new CountdownHandler(this);
    private boolean canResend = true;

    String phone;
    String password;
    /**
     * Sent as the "time" field in buildRegisterParams.
     */
    String timestamp;
    /**
     * Countdown start value in seconds-style ticks; onDestroyExtra resets it to 120.
     */
    int countdown = 120;
    private boolean codeRequested = false;

    @Override
    protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
        this.preferences = preferences;
        editor = preferences.edit();
        setContentView(R.layout.user_register);

        // aesKey is static and filled here, so initialize must run before buildRegisterParams or
        // buildLoginParams encrypts a password.
        aesKey = ((SmallparkApplication) getApplication()).getAes_encry();

        registerType = getIntent().getStringExtra("registerType");

        initViews();
        // 注册短信观察者
        smsObserver = new SmsContentObserver(UserRegisterActivity.this, smsHandler, smsPrefix, smsWarning);
        // notifyForDescendants is true, so changes under any sms sub-URI reach the observer; it
        // holds this activity and must be unregistered in onDestroyExtra.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    }

    private void initViews() {
        sendCodeButton = (Button) findViewById(R.id.register_send_code_btn);
        registerButton = (Button) findViewById(R.id.register_btn);
        phoneInput = (EditText) findViewById(R.id.register_phone_input);
        passwordInput = (EditText) findViewById(R.id.register_password_input);
        codeInput = (EditText) findViewById(R.id.register_code_input);
        inviteInput = (EditText) findViewById(R.id.invite_code);
        protocolText = (TextView) findViewById(R.id.register_protocol_link);
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);// 勾选同意
        // 输入框布局
        phoneLayout = (LinearLayout) findViewById(R.id.layout_register_phone);
        codeLayout = (LinearLayout) findViewById(R.id.layout_register_code);
        passwordLayout = (LinearLayout) findViewById(R.id.layout_register_password);
        sendCodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        protocolText.setOnClickListener(this);
        // Checking the agreement box enables the register button and unchecking disables it.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    registerButton.setEnabled(true);// 注册可用
                } else {
                    registerButton.setEnabled(false);
                }
            }
        });
        codeInput.setEnabled(false);// 验证码输入框不可用
        // The register button starts enabled whatever the checkbox shows; only a later checkbox
        // change toggles it.
        registerButton.setEnabled(true);// 注册可用
    }

    @Override
    protected void handleClick(View v) {
        switch (v.getId()) {
            case R.id.register_send_code_btn:// 获取验证码
                // validatePhone shows its own toast and returns an empty string on failure; on
                // success it is called again to fetch the trimmed number.
                if (!validatePhone().equals("")) {
                    phone = validatePhone();
                    HashMap params = new HashMap();
                    params.put("phone", phone);
                    // Type 1 request carries only the phone number and asks the server to send a
                    // code.
                    new SmsRequest(this, 1, params).execute();
                }
                break;
            case R.id.register_btn:// 注册

                if (!validatePhone().equals("")) {
                    // Checks run in order: phone, code field enabled, code, password; a failing
                    // validator has already toasted and focused its field, so nothing is sent.
                    if (codeInput.isEnabled()) {
                        if (!validateCode().equals("")) {
                            if (!validatePassword().equals("")) {
                                // Catches exceptions from password encryption in
                                // buildRegisterParams; the error is logged and no request is sent.
                                try {
                                    phone = validatePhone();
                                    password = validatePassword();
                                    code = validateCode();
                                    inviteCode = inviteInput.getText().toString().trim();
                                    HashMap mapparams = buildRegisterParams(phone, password, code, inviteCode);
                                    
                                    Log.v("code:", "" + inviteCode);

                                    // Type 2 request submits the full registration.
                                    new SmsRequest(this, 2, mapparams).execute();
                                } catch (Exception e) {
                                    Log.e("UserRegisterNormalActivity", e.getMessage());
                                }
                            }
                        } else {
                            InputUtils.focus(UserRegisterActivity.this, codeLayout);// 光标定位
                            showToast("");
                        }
                    } else {
                        InputUtils.focus(UserRegisterActivity.this, sendCodeButton);
                        showToast("");
                    }
                }
                break;
            case R.id.register_protocol_link:// 查看用户协议
                Intent htmlIntent = new Intent(UserRegisterActivity.this, HtmlActivity.class);
                htmlIntent.putExtra("target_html", "register_protocol");
                startActivity(htmlIntent);
                break;
            default:
                break;
        }
        // Runs for every click after the switch, including ids not handled here.
        super.handleClick(v);
    }

    @Override
    protected void onDestroyExtra() {
        try {
            // Wrapped in try so a failure here cannot stop the observer from being unregistered
            // below.
            countdownHandler.removeCallbacks(countdownRunnable);
            countdown = 120;
        } catch (Exception e) {
        }
        if (smsObserver != null) {
            // Nulled after unregistering so a second call skips this block.
            getContentResolver().unregisterContentObserver(smsObserver);
            smsObserver = null;
        }
        super.onDestroyExtra();
    }

    private String code;

    // 验证手机号格式并提示Toast
    public String validatePhone() {
        // Only emptiness and length are checked: a 10-character entry fails, and any 11 characters
        // pass, since digits are not checked here.
        phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号!");
            phone = "";
            InputUtils.focus(UserRegisterActivity.this, phoneLayout);
        } else if (phone.length() != 11) {
            showToast("请输入11位数的手机号码!");
            phone = "";
            InputUtils.focus(UserRegisterActivity.this, phoneLayout);// 光标定位
        }
        return phone;
    }

    /**
     * 显示Toast
     * 
     * @param text
     */
    private void showToast(String text) {
        // Any exception while showing the toast is logged instead of propagating to the
        // validators.
        try {
            Toast.makeText(UserRegisterActivity.this, text, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("toast", String.valueOf(e.getMessage()));
        }
    }

    /**
     * 登录参数
     * 
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private HashMap buildLoginParams(String userId, String password)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // 加密
        String encry = AesCipher.encrypt(aesKey, StringBytes.encode(password, "utf-8"));

        // The map holds only the AES ciphertext of the UTF-8 password bytes, never the plain
        // password.
        HashMap result = new HashMap();
        result.put("userId", userId);
        result.put("password", encry);
        return result;
    }

    /**
     * 注册参数
     * 
     * @throws NoSuchAlgorithmException
     * @throws UnsupportedEncodingException
     */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private HashMap buildRegisterParams(String phone, String password, String captchaCode, String invCode)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // 加密
        String encry=AesCipher.encrypt(aesKey, StringBytes.encode(password, "utf-8"));
        
    	// Password is AES-encrypted the same way as in buildLoginParams before it is stored.
    	HashMap result = new HashMap();
        result.put("password", encry);
        result.put("", phone);
        result.put("captcha", captchaCode);
        result.put("time", timestamp);
        result.put("type", registerType);
        
        // A blank invite code leaves the "code" key out of the request entirely.
        if (!TextUtils.isEmpty(invCode))
            result.put("code", invCode);
        return result;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    // 验证密码格式并提示Toast
    public String validatePassword() {
        password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showToast("");
            password = "";
            InputUtils.focus(UserRegisterActivity.this, passwordLayout);
        } else if (password.length() > 16 || password.length() < 6) {// 密码6-16位
            showToast("");
            password = "";
            InputUtils.focus(UserRegisterActivity.this, passwordLayout);
        }
        return password;
    }

    // 验证验证码格式并提示Toast
    public String validateCode() {
        code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("");
            code = "";
            InputUtils.focus(UserRegisterActivity.this, codeLayout);
        } else if (code.length() != 4) {
            showToast("");
            code = "";
            InputUtils.focus(UserRegisterActivity.this, codeLayout);
        }
        return code;
    }
}
