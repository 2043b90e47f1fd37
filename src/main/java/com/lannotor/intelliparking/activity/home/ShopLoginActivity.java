/*
 * Merchant login that sends the entered company id, an AES-encrypted password, a device identifier
 * and the fixed login type "mobile", then opens CouponsActivity with the merchant's parking and
 * discount data. initview loads the preferences, resolves the device identifier and prefills a
 * remembered user name. The login button validates both fields, stores or clears the remembered
 * credentials, and then calls CouponInfo, which reads the username and password fields set by that
 * click. Parse failures are routed into onFailure, so they share its dialog dismissal and
 * network-error toast.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.CommanageLogin1Interface;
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

public class ShopLoginActivity extends BaseActivity {
    private EditText edit_shoppwd, edit_shopusername;
    private Button btn_shoplogin;
    /**
     * Preferences come from SharedPreferencesUtils; the editor writes or removes the remembered
     * credentials.
     */
    protected SharedPreferences sp = null;
    protected SharedPreferences.Editor editor = null;
    private CheckBox check_isremember;
    private String msg;
    /**
     * Both are filled by the login click just before CouponInfo runs: username holds the trimmed
     * text, and password holds the encrypted form of the trimmed password.
     */
    private String username, password;
    protected Dialog dialog;
    /**
     * Sent as loginType with every login request.
     */
    private static final String loginType = "mobile";    // 手机端登陆类型
    public static final String Tag = ShopLoginActivity.class.getSimpleName();
    private LinearLayout layout_shoplogon;
    /**
     * Raw arrays from the login reply; each is copied into the matching ArrayList so it can travel
     * as an Intent extra.
     */
    private JSONArray maxlimit, freeAll, freeTime, freeMoney;
    private String companyName, parkId, parkName;
    private ArrayList<String> maxList, allList, moneyList, timeList;
    /**
     * Device identifier sent as macAddress: the telephony device id, or ANDROID_ID when that is
     * null.
     */
    private String macAddress;
    /**
     * Key passed to Encry_AES for both the stored user name and the password.
     */
    private static String AES_ENCRY = "AES_KEY_16_BYTES";
    private SharedPreferencesUtils sharedPreferencesUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoplogon); // 商家登陆布局
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.shop_login));
        initview();
    }

    private void initview() {
        sharedPreferencesUtils = new SharedPreferencesUtils();
        // sp and editor must be set here, before the click handler that writes through editor.
        sp = sharedPreferencesUtils.getSharedPreferences(this);
        editor = sp.edit();
        btn_shoplogin = (Button) findViewById(R.id.btn_shoplogin);   //确认登陆按钮
        layout_shoplogon = (LinearLayout) findViewById(R.id.layout_shoplogon);   //整个布局
        check_isremember = (CheckBox) findViewById(R.id.check_isremember);  //记住密码框
        edit_shoppwd = (EditText) findViewById(R.id.edit_shoppwd); // 商家密码框
        edit_shopusername = (EditText) findViewById(R.id.edit_shopusername); //商家用户框

        // 获取手机的IMEI
        TelephonyManager TelephonyImei = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId can return null, in which case the Settings.Secure ANDROID_ID is used
        // instead.
        macAddress = TelephonyImei.getDeviceId();
        if (macAddress == null) {
            macAddress = Settings.Secure.getString(getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        // 假如设置了记住密码，商家用户名自动填入
        String shopusernam = sp.getString("couponsuser_name", "");
        sp.getString("couponsuser_password", "");
        if (!shopusernam.isEmpty()) {
            edit_shopusername.setText(Encry_AES.decrypt(AES_ENCRY, shopusernam));
        }

        // 确认登陆按钮的点击事件
        btn_shoplogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = edit_shopusername.getText().toString().trim();         // 商家用户名
                String pwd = edit_shoppwd.getText().toString().trim();
                // Encryption runs before validation, so password holds ciphertext even for an
                // empty field; the empty check below re-reads the raw text.
                password = Encry_AES.encrypt(AES_ENCRY, pwd);            // 商家密码
                // The user name is checked first, so with both fields empty only the user-name
                // prompt appears.
                if (username.length() <= 0) {
                    Toast.makeText(ShopLoginActivity.this, getString(R.string.admin_login_please_fill_the_username), Toast.LENGTH_SHORT).show();
                } else if (edit_shoppwd.getText().toString().trim().length() <= 0) {
                    Toast.makeText(ShopLoginActivity.this, getString(R.string.admin_login_please_fill_the_password), Toast.LENGTH_SHORT).show();
                } else {
                    // 如果记住密码的复选框被选中,则进行相关用户信息的缓存
                    if (check_isremember.isChecked()) {
                        editor.putString("couponsuser_name", Encry_AES.encrypt(AES_ENCRY, username));
                        editor.putString("couponsuser_password", password);
                        editor.commit();
                    } else {
                        editor.remove("couponsuser_name");
                        editor.remove("couponsuser_password");
                        editor.commit();
                    }
                    // Runs only after both fields pass validation.
                    CouponInfo();
                }
            }
        });
    }


    public void CouponInfo() {
        /***
         * 使用Retrofit进行网络请求
         */
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();

        Map<String, String> login_map = new HashMap<>();
        // companyId carries the typed user name, and companyPwd carries the ciphertext from the
        // click handler.
        login_map.put("companyId", username);   //用户名
        login_map.put("companyPwd", password);  //登陆密码
        login_map.put("macAddress", macAddress);
        login_map.put("loginType", loginType);  //登陆类型：手机端
        RequestBody body = RetrofitUtils.getRequestBody(login_map);

        // No converter is added, so the call returns a raw ResponseBody that is parsed by hand.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        CommanageLogin1Interface commanageLogin1Interface = retrofit.create(CommanageLogin1Interface.class);
        Call<ResponseBody> call = commanageLogin1Interface.commanageLogin1(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body, as for a non-2xx status, becomes an IOException, which the
                    // catch passes on to onFailure.
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String jsonResult = response.body().string();
                    Log.e("RegisterActivityTrue", "" + jsonResult);
                    JSONObject jsonObject = new JSONObject(jsonResult);
                    // optInt yields 0 for a missing flag, so a reply without one is treated as a
                    // wrong password; any non-zero value takes the success branch.
                    int s = jsonObject.optInt("flag");
                    if (s == 0) {//s 0 密码错误，1 登陆成功
                        dialog.dismiss();  //销毁正在对话框
                        Toast.makeText(getApplicationContext(), getString(R.string.admin_login_username_or_password_error), Toast.LENGTH_LONG).show();
                    } else {
                        // These are strict getters: a missing parkId, companyName, parkName or any
                        // of the four arrays throws JSONException, which is reported as a network
                        // error through onFailure.
                        JSONObject object = jsonObject.getJSONObject("data");
                        parkId = object.getString("parkId");  // 车场ID
                        companyName = object.getString("companyName"); // 商家名称
                        freeTime = object.getJSONArray("freeTime"); // 免费时长
                        freeMoney = object.getJSONArray("freeMoney"); // 免费金额
                        freeAll = object.getJSONArray("freeAll"); // 免费时长 金额
                        maxlimit = object.getJSONArray("maxlimit");
                        parkName = object.getString("parkName"); // 停车场名字
                        timeList = new ArrayList<>();
                        // getString(i) coerces each element to its string form; for example, a
                        // numeric 30 becomes "30".
                        for (int i = 0; i < freeTime.length(); i++) {
                            timeList.add(freeTime.getString(i));
                        }
                        moneyList = new ArrayList<>();
                        for (int i = 0; i < freeMoney.length(); i++) {
                            moneyList.add(freeMoney.getString(i));
                        }
                        allList = new ArrayList<>();
                        for (int i = 0; i < freeAll.length(); i++) {
                            allList.add(freeAll.getString(i));
                        }
                        maxList = new ArrayList<>();
                        for (int i = 0; i < maxlimit.length(); i++) {
                            maxList.add(maxlimit.getString(i));
                        }
                        Toast.makeText(ShopLoginActivity.this, jsonObject.optString("msg"), Toast.LENGTH_SHORT).show();
                        // The lists go in as ArrayList<String> extras, and companyId repeats the
                        // typed user name.
                        Intent intent = new Intent(ShopLoginActivity.this, CouponsActivity.class);
                        intent.putExtra("parkId", parkId);  // 车场的id
                        intent.putExtra("freeAll", allList);    //免费时长 金额的数组
                        intent.putExtra("maxlimit", maxList);
                        intent.putExtra("companyId", username);  // 商家id
                        intent.putExtra("companyName", companyName); // 商家名称
                        intent.putExtra("parkName", parkName);  //车场的名字
                        intent.putExtra("timeList", timeList);// 免费时长
                        intent.putExtra("moneyList", moneyList);// 免费金额
                        startActivity(intent);
                        dialog.dismiss(); // 销毁正在对话框
                        // finish removes the login screen from the back stack, so leaving
                        // CouponsActivity does not return here.
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Calling onFailure directly reuses its dialog dismissal and network toast for
                    // parse errors.
                    onFailure(call, e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Every failure shows the same network notice, whatever its cause.
                dialog.dismiss();  //销毁正在对话框
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }
}
