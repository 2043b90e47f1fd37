/*
 * Shop login screen. initialize stores the AES key from the application and the preferences, then
 * initViews binds the form, reads the telephony device id, and prefills the user name by
 * decrypting a saved value. LoginClickListener receives this activity. registerConnectionReceiver
 * posts companyId, companyPassword, the device id and a fixed mobile login type to the login
 * endpoint, and LoginCallback handles the reply. companyId and companyPassword must be set before
 * that call.
 */
package com.lannotor.carstop.coupons;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.utils.AesCipher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

public class ShopLoginActivity extends BaseActivity {
    /**
     * Static and shared across instances. initialize sets it before initViews uses it to decrypt
     * the saved name.
     */
    static String aesKey;
    EditText userNameInput;
    EditText passwordInput;
    String companyId;
    String companyPassword;
    CheckBox rememberCheck;
    private LinearLayout formLayout;
    boolean rememberPassword;
    private Button loginButton;
    /**
     * Holds TelephonyManager.getDeviceId and is sent under the macAddress key.
     */
    private String macAddress;
    ArrayList cacheList;
    protected SharedPreferences preferences = null;
    protected SharedPreferences.Editor preferencesEditor = null;
    ArrayList userList;
    String token;
    JSONArray couponsArray;
    JSONArray bindingArray;
    String shopCode;
    ArrayList tempList;
    String accountName;
    String phoneNumber;
    JSONArray shopsArray;

    /**
     * 初始化界面元素
     */
    private void initViews() {
	preferencesEditor = preferences.edit();
	loginButton = (Button) findViewById(R.id.shoplogin);
	formLayout = (LinearLayout) findViewById(R.id.loginform);
	rememberCheck = (CheckBox) findViewById(R.id.remember);
	passwordInput = (EditText) findViewById(R.id.password);
	userNameInput = (EditText) findViewById(R.id.username);
	TelephonyManager tm = (TelephonyManager) this
		.getSystemService(Context.TELEPHONY_SERVICE);
	// getDeviceId requires the READ_PHONE_STATE permission and throws a SecurityException without
	// it.
	macAddress = tm.getDeviceId();
	// The default of "" means nothing was saved, and the isEmpty check then skips decryption.
	String rememberName = preferences.getString(
		"couponsuser_name", "");
	if (!rememberName.isEmpty()) {
	    userNameInput.setText(AesCipher.decrypt(aesKey, rememberName));
	}
	loginButton.setOnClickListener(new LoginClickListener(this));
    }

    @Override
    protected void initialize(SharedPreferences preferences, FragmentManager fragment,
	    Bundle savedInstanceState) {
	setContentView(R.layout.activity_coupons_account);
	// "加密key"
	aesKey = ((SmallparkApplication) getApplication()).getAes_encry();
	this.preferences = preferences;
	initViews();
    }

    /**
     * 提交登录信息
     */
    public void registerConnectionReceiver() {
	Map<String, String> params = new HashMap<String, String>();
	params.put("companyId", companyId);
	params.put("companyPwd", companyPassword);
	params.put("macAddress", macAddress);
	// loginType is always sent as "mobile".
	params.put("loginType", "mobile");
	HttpClient.request(ApiUrls.SHOP_LOGIN, params, new LoginCallback(this),
		this, "");
    }

}
