/*
 * Handles park administrator login. onCreate sets up the screen, and initview restores a
 * remembered, AES-decrypted username and wires the login button. A click validates both fields,
 * saves or clears the encrypted credentials in SharedPreferences, and then calls CouponInfo.
 * CouponInfo posts the name and the encrypted password with Retrofit and parses the JSON reply
 * into ParkingAdminInfo gate entries. On success it forwards them, with the username, to
 * MyAdminActivity and finishes; every other outcome dismisses the loading dialog and shows a
 * toast.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.enity.ParkingAdminInfo;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.ParkAdminLoginInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Encry_AES;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 管理员登陆
 * 
 */

public class AdminLoginActivity extends BaseActivity {
	private static final String loginType = "mobile";
	public static final String Tag = AdminLoginActivity.class.getSimpleName();
	private String username, password;
	// 商户用户名
	private EditText edit_shopusername;
	// 商户密码
	private EditText edit_shoppwd;
	// 商户登陆
	private Button btn_shoplogin;
	// 记住密码状态
	private CheckBox check_isremember;
	private SharedPreferencesUtils sharedPreferencesUtils;
	/**
	 * The same key encrypts the stored credentials and the password sent to the server, and
	 * decrypts the remembered username, so all of these depend on it staying constant.
	 */
	private static String AES_ENCRY = "YOUR_AES_KEY_16B";
	// 声明SharedPreferences对象
	protected SharedPreferences sp = null;
	protected SharedPreferences.Editor editor = null;
	protected Dialog dialog;
	/**
	 * Collects the gates parsed from a successful response and is passed whole to MyAdminActivity.
	 */
	private ArrayList<ParkingAdminInfo> infos = new ArrayList<ParkingAdminInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoplogon);
		ImmersionBar.with(this).statusBarColor(R.color.status_color)
				.fitsSystemWindows(true).init();
		// btn_left and btn_right come from BaseActivity; the left one becomes an icon-only back
		// button and the right one is hidden.
		btn_left.setText("");
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
		btn_right.setVisibility(View.GONE);
		setTitle(getString(R.string.admin_login));
		initview();
	}

	private void initview() {
		sharedPreferencesUtils = new SharedPreferencesUtils();
		sp = sharedPreferencesUtils.getSharedPreferences(this);
		editor = sp.edit();

		btn_shoplogin = (Button) findViewById(R.id.btn_shoplogin);
		check_isremember = (CheckBox) findViewById(R.id.check_isremember);
		edit_shoppwd = (EditText) findViewById(R.id.edit_shoppwd);
		edit_shopusername = (EditText) findViewById(R.id.edit_shopusername);

		// An empty string means no username was remembered, so the field is left blank; the
		// password field is never prefilled.
		String shopusernam = sp.getString("parkmanager_name", "");
		sp.getString("admin_login_password", "");
		if (!shopusernam.isEmpty()) {
			edit_shopusername.setText(Encry_AES.decrypt(AES_ENCRY,
					shopusernam));
		}
		btn_shoplogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are trimmed, and these trimmed strings are the ones stored and sent.
				username = edit_shopusername.getText().toString().trim();
				password = edit_shoppwd.getText().toString().trim();
				if (username.length() > 0) {

					if (edit_shoppwd.getText().toString().trim().length() > 0) {
						// Checked saves both credentials encrypted; unchecked removes both keys,
						// so a previously remembered login is forgotten. commit writes
						// synchronously before the request starts.
						if (check_isremember.isChecked()) {
							editor.putString(
									"admin_login_password",
									Encry_AES.encrypt(AES_ENCRY, password));
							editor.putString(
									"parkmanager_name",
									Encry_AES.encrypt(AES_ENCRY, username));
							editor.commit();
						} else {
							editor.remove("parkmanager_name");
							editor.remove("admin_login_password");
							editor.commit();
						}
						CouponInfo();
					} else {
						Toast.makeText(
								AdminLoginActivity.this,
								getString(R.string.admin_login_please_fill_the_password),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(
							AdminLoginActivity.this,
							getString(R.string.admin_login_please_fill_the_username),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Shows a loading dialog, builds a request body from parkAdminName and the encrypted pwd, and
	 * enqueues parkAdminLogin on a freshly built Retrofit instance. Retrofit delivers the
	 * callbacks on Android's main thread, so they can touch the dialog and toasts directly.
	 */
	public void CouponInfo() {
		// 弹出等待对话框
		dialog = DialogTools.createLoaDialog(this);
		dialog.show();

		Map<String, String> login_map = new HashMap<String, String>();
		login_map.put("parkAdminName", username);
		login_map.put("pwd", Encry_AES.encrypt(AES_ENCRY, password));
		RequestBody body = RetrofitUtils.getRequestBody(login_map);
		Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL)
				.build();
		ParkAdminLoginInterface parkAdminLoginInterface = retrofit
				.create(ParkAdminLoginInterface.class);
		Call<ResponseBody> call = parkAdminLoginInterface
				.parkAdminLogin(body);
		call.enqueue(new Callback<ResponseBody>() {
			@Override
			public void onResponse(Call<ResponseBody> call,
					Response<ResponseBody> response) {
				try {
					// A null body, as with non-2xx replies whose content goes to errorBody,
					// becomes an IOException such as "HTTP 500" and falls into the network-failure
					// path.
					if (response.body() == null) {
						throw new IOException("HTTP " + response.code());
					}
					String string = response.body().string();
					Log.e("RegisterActivityTrue", "" + string);
					JSONObject jsonObject = new JSONObject(string);
					// optInt yields 0 both for flag 0 and for a missing flag, and both are
					// reported as a wrong username or password.
					int s = jsonObject.optInt("flag");
					if (s == 0) {
						dialog.dismiss();
						Toast.makeText(
								getApplicationContext(),
								getString(R.string.admin_login_username_or_password_error),
								Toast.LENGTH_LONG).show();
					} else {
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						// A non-zero flag with an empty data array means the account has no gates
						// yet, so the user stays on this screen with a notice.
						if (jsonArray.length()>0) {
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject object = jsonArray.optJSONObject(i);
								ParkingAdminInfo info = new ParkingAdminInfo();
								info.__v = object.optInt("__v");
								info._id = object.optString("_id");
								info.gateId = object.optString("gateId");
								info.gateIp = object.optString("gateIp");
								info.gateName = object.optString("gateName");
								info.parkId = object.optString("parkId");
								// gateType is set only when the key exists, so it stays null
								// rather than the empty string optString would return for a
								// missing key.
								if (object.has("gateType")) {
									info.gateType = object.optString("gateType");
								}
								infos.add(info);
							}
							Intent intent = new Intent(AdminLoginActivity.this,
									MyAdminActivity.class);
							// The gates travel under "parkManagerLogin" together with the
							// username. finish removes this screen so Back does not return to the
							// login form.
							intent.putParcelableArrayListExtra("parkManagerLogin", infos);
							intent.putExtra("username", username);
							startActivity(intent);
							dialog.dismiss();
							finish();
						}else {
							dialog.dismiss();
							Toast.makeText(
									getApplicationContext(),
									getString(R.string.admin_login_preparation_information),
									Toast.LENGTH_LONG).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// JSON and IO problems reuse onFailure, so the dialog is dismissed and the
					// same network toast appears.
					onFailure(call, e);
				} catch (IOException e) {
					e.printStackTrace();
					onFailure(call, e);
				}
			}

			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				dialog.dismiss();
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.network_notify),
						Toast.LENGTH_LONG).show();
			}
		});
	}

}
