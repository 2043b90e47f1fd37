/*
 * Runs the login screen. It checks the typed account name or phone and the password, sends the
 * account and a hashed, encrypted password to the login endpoint, and on success saves the
 * returned user fields in the preferences p before opening MainActivity. A successful login then
 * starts separate asynchronous requests. goGetWashId maps the user id to a wash-car member id,
 * which leads on to push registration, saveToken and getNickName. getData loads the bound plates
 * and updates the saved reverse-seeking plate. The callbacks share the dialog and p fields, so
 * onCreate must set p and onClick must create dialog before any request starts.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;
import com.lannotor.intelliparking.activity.enity.MonthTime;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.common.manager.ActivityPageManager;
import com.lannotor.intelliparking.service.LoginInteface;
import com.lannotor.intelliparking.service.ViewPlateNumberInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Encry_AES;
import com.lannotor.intelliparking.utils.Encry_MD5;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.BaseItem;
import com.lannotor.intelliparking.washcar.BaseTwoTypeItem;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;
import com.lannotor.intelliparking.washcar.WashCarUserIdItem;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * 登录界面Activity
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_login_register, tv_login_forget_password; // 注册按钮,忘记密码按钮
    private ButtonBgUi activity_login_bt; // 登录按钮
    private EditText login_phone_et; // 输入手机号
    /**
     * Password entry, read and trimmed only when the login button is tapped.
     */
    private EditText login_password_et;
    private String loginPhone; // 手机号码
    private String loginPassword; // 登陆密码
    private LinearLayout ll;
    private SharedPreferencesUtils sharedPreferencesUtils; // 使用SharedPreferences存储数据

    /**
     * Set in onCreate and then read or written by every network callback in this class, so it must
     * exist before any request is sent.
     */
    private SharedPreferences p; // 使用SharedPreferences存储数据
    /**
     * Filled only by getData and searched by isEsit; entries are only ever appended, never
     * removed.
     */
    private ArrayList<CarNumberMessageItem> carNumberMessageItems; // 车辆信息
    /**
     * Created on each login tap in onClick; goGetWashId shows it again, and every success or
     * failure path here dismisses whichever dialog the field holds at that moment.
     */
    protected Dialog dialog; // 正在加载对话框
    /**
     * Holds the encrypted password that was sent, so the success callback stores that value
     * instead of the raw input.
     */
    private String savePassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_login);
        // Tints the status bar and keeps the layout below it instead of drawing underneath.
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        // The inherited left button becomes a text-less back icon and the right button is hidden.
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.login));
        tv_login_register = (TextView) findViewById(R.id.login_register);
        tv_login_forget_password = (TextView) findViewById(R.id.login_forget_password);
        activity_login_bt = (ButtonBgUi) findViewById(R.id.activity_login_login);
        login_phone_et = (EditText) findViewById(R.id.login_phone_et);
        login_password_et = (EditText) findViewById(R.id.login_password_et);
        activity_login_bt.setOnClickListener(this);
        tv_login_register.setOnClickListener(this);
        tv_login_forget_password.setOnClickListener(this);

        sharedPreferencesUtils = new SharedPreferencesUtils();

        ll = (LinearLayout) findViewById(R.id.ll);
        ll.setOnClickListener(this);
        // 使用SharedPreferences存储数据
        p = sharedPreferencesUtils.getSharedPreferences(LoginActivity.this);
        // Both keys are written by the login success callback; the phone defaults to empty, so the
        // field stays blank on a first launch.
        String password = p.getString("password", "");
        String phone = p.getString("telephone", "");
        login_phone_et.setText(phone);
        carNumberMessageItems = new ArrayList<CarNumberMessageItem>();
        // A stored non-empty password counts as an existing session: MainActivity opens and this
        // screen finishes at once, so its views are never used.
        if (password != null && !password.equals("")) {
            Intent car_intent = new Intent(LoginActivity.this,
                    MainActivity.class);
            startActivity(car_intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping this layout only shows a hint toast; nothing is sent.
            case R.id.ll:
                Toast.makeText(LoginActivity.this, "请输入以下应用的任意账号登录", Toast.LENGTH_SHORT).show();
                break;
            case R.id.activity_login_login:
                // Trimming means leading or trailing spaces count toward neither the format check
                // nor the six-character minimum.
                loginPhone = login_phone_et.getText().toString().trim();
                loginPassword = login_password_et.getText().toString().trim();
                // The format check runs first, so a badly formed account with a short password
                // shows only the format error.
                if (checkUserNameOrTel(loginPhone)) {
                    // Text from the field is never null, so in practice only the length decides:
                    // '12345' (5 characters) is rejected and '123456' passes.
                    if (loginPassword == null || loginPassword.length() < 6) {
                        showToast(getString(R.string.login_please_fill_more_than_six));
                    } else {
                        // A new dialog replaces the field on every tap, so the callbacks below
                        // always dismiss the most recently created one.
                        dialog = DialogTools.createLoaDialog(this);
                        dialog.show();
                        HashMap<String, String> params = null;
                        try {
                            // savePassword is taken before system and type are added, so it is
                            // exactly the encrypted password the server receives.
                            params = getEncryptParam(loginPhone, loginPassword);
                            savePassword = params.get("password");
                            params.put("system", "android");
                            params.put("type", "carUser");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // 封装请求体
                        RequestBody body = RetrofitUtils.getRequestBody(params);
                        // 1、构建Retrofit 对象 :选择基地址、转换器加持
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(Constants.BASE_URL)   // 指定baseUrl 的

                                .build();
                        // 2、创建 接口 接口实现类:
                        LoginInteface loginInteface = retrofit.create(LoginInteface.class);
                        // 3、创建 Call 对象
                        Call<ResponseBody> call = loginInteface.findRegister(body);
                        // 使用okhttp请求网络 ：是否成功 都在此方法中
                        // 4、执行请求 ：
                        call.enqueue(new Callback<ResponseBody>() {
                            // 网络请求成功 ，并不能说明 请求的结果一定是 后端的正常数据
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // A missing body is turned into an IOException so it ends in the
                                // same onFailure path as a transport error, which closes the
                                // dialog and shows the network message.
                                try {
                                    if (response.body() == null) {
                                        throw new IOException("HTTP " + response.code());
                                    }
                                    // string() consumes the body stream, so it is read only once
                                    // and the text is reused.
                                    String string = response.body().string();
                                    Log.e("RegisterActivityTrue", "" + string);
                                    JSONObject jsonObject = new JSONObject(string);
                                    // Only flag '0' means rejected credentials; any other value,
                                    // including a missing flag (optString gives ''), goes on to
                                    // the data check.
                                    if (jsonObject.optString("flag").equals("0")) {
                                        dialog.dismiss();
                                        Toast.makeText(getApplicationContext(), getString(R.string.login_unername_or_password_error), Toast.LENGTH_LONG).show();
                                        return;
                                    } else {
                                        // Success also needs a data object. A non-zero flag
                                        // without one shows the server msg, or the default error
                                        // text when msg is absent.
                                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                        if (jsonObject1 != null) {
                                            // Each key is committed separately and synchronously.
                                            // The stored password is the encrypted one whose
                                            // presence makes onCreate skip this screen on the next
                                            // launch.
                                            p.edit()
                                                    .putString("password",
                                                            savePassword)
                                                    .commit();
                                            p.edit()
                                                    .putString("telephone",
                                                            jsonObject1
                                                                    .optString("tel"))
                                                    .commit();
                                            p.edit()
                                                    .putString("user_id",
                                                            jsonObject1.optString("userId"))
                                                    .commit();
                                            p.edit()
                                                    .putString("usertype",
                                                            jsonObject1.optString("type"))
                                                    .commit();
                                            // 洗车界面的userId
                                            goGetWashId(jsonObject1.optString("userId"));
                                            // goGetWashId has just shown this same dialog again
                                            // before this dismiss. Its own callback dismisses it
                                            // once more when the wash-id reply arrives.
                                            dialog.dismiss();
                                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                            // getData runs on its own; it does not wait for
                                            // goGetWashId, and the two replies can arrive in
                                            // either order.
                                            getData(jsonObject1.optString("userId"));
                                            // All tracked activities are finished before
                                            // MainActivity starts, so Back from the main screen
                                            // does not lead back here.
                                            ActivityPageManager.getInstance().finishAllActivity();
                                            Intent car_intent = new Intent(LoginActivity.this, MainActivity.class);
                                            startActivity(car_intent);
                                        } else {
                                            dialog.dismiss();
                                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg", getString(R.string.login_unername_or_password_error)), Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    onFailure(call, e);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    onFailure(call, e);
                                }
                            }

                            // Used both by Retrofit for transport errors and by the catch blocks
                            // above; each path dismisses the dialog.
                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                dialog.dismiss();
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                } else {
                    showToast(getString(R.string.login_fill_error_please_tyr_again));
                }

                break;
            // Registration opens on top of this screen, which stays in the back stack.
            case R.id.login_register:
                Intent login_register_intent = new Intent(LoginActivity.this,
                        RegisterActivity.class);
                startActivity(login_register_intent);
                break;
            case R.id.login_forget_password:
                Intent login_forget_password_intent = new Intent(
                        LoginActivity.this, ChangePasswordActivity.class);
                // isType '0' is passed through to ChangePasswordActivity.
                login_forget_password_intent.putExtra("isType", "0");
                startActivity(login_forget_password_intent);
                break;
            default:
                break;
        }
    }

    /**
     * Accepts either a name of 3 to 15 characters that starts with a letter and continues with
     * letters or digits, or an 11-digit number starting with 1 whose second digit is 2-9. For
     * example 'ab1' passes, 'a1' fails, '13812345678' passes and '11812345678' fails. Both
     * alternatives are anchored with ^ and $, so find acts as a whole-string match.
     */
    private boolean checkUserNameOrTel(String uId) {
        Pattern pattern1 = Pattern
                .compile("(^[a-zA-Z][a-zA-Z0-9]{2,14}$)|(^1[2-9][0-9]{9}$)");
        Matcher mat1 = pattern1.matcher(uId);
        return mat1.find();
    }

    private void showToast(String string) {
        // The duration 000 is the int 0, which equals Toast.LENGTH_SHORT.
        Toast.makeText(LoginActivity.this, string, 000).show();
    }

    // 加密
    private HashMap<String, String> getEncryptParam(String username,
                                                    String password) throws NoSuchAlgorithmException, Exception {
        // 将用户输入的密码经过MD5转义成32位的字符串，再经过AES加密

        String pwd_aes = Encry_AES.encrypt("AES_KEY_16_BYTES",
                Encry_MD5.getMD5(password, "utf-8"));
        // The map is mutable so onClick can add system and type afterwards. userId carries the
        // name or phone exactly as typed, and password carries the MD5-then-AES result.
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", username);
        param.put("password", pwd_aes);
        return param;
    }

    /**
     * Fetches the plates bound to userId (sent under the lowercase key userid) and appends them to
     * carNumberMessageItems. It then adjusts reverse_seeking_vehicle_carnumber: the first plate is
     * stored when none is saved, or the key is removed when it names a plate no longer bound.
     */
    private void getData(String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        // 1、构建Retrofit 对象 :选择基地址、转换器加持
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)   // 指定baseUrl 的
                .build();
        // 封装请求体
        RequestBody body = RetrofitUtils.getRequestBody(params);
        // Built with a bare Retrofit instance like the login call, so the reply is read as a raw
        // ResponseBody and parsed by hand.
        ViewPlateNumberInterface viewPlateNumberInterface = retrofit.create(ViewPlateNumberInterface.class);
        // 3、创建 Call 对象
        Call<ResponseBody> call = viewPlateNumberInterface.viewPlateNumber(body);
        // 使用okhttp请求网络 ：是否成功 都在此方法中
        // 4、执行请求 ：
        call.enqueue(new Callback<ResponseBody>() {
            // 网络请求成功 ，并不能说明 请求的结果一定是 后端的正常数据
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A null body becomes an empty string. JSONObject rejects that with a
                    // JSONException, which the catch below only logs.
                    String string = response.body() == null ? "" : response.body().string();
                    JSONObject jsonObject = new JSONObject(string);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");

                    if (jsonArray != null && jsonArray.length() > 0) {

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            CarNumberMessageItem carNumberMessageItem = new CarNumberMessageItem();
                            carNumberMessageItem.setPlateNumber(jsonObject1.optString("licenseNumber"));
                            // optString turns a JSON null into the text 'null', so it is mapped to
                            // '0'. A missing key gives '' and is kept as it is.
                            if ("null".equals(jsonObject1.optString("hangUpStatus"))) {
                                carNumberMessageItem.setHangUpStatus("0");
                            } else {
                                carNumberMessageItem.setHangUpStatus(jsonObject1
                                        .optString("hangUpStatus"));
                            }

                            // optInt gives 0 when status is missing or not numeric.
                            carNumberMessageItem.setStatus(jsonObject1
                                    .optInt("status"));
                            carNumberMessageItem.setDateTime(jsonObject1.optString("bindDate"));
                            carNumberMessageItem.setCarType(jsonObject1
                                    .optString("type"));
                            // When the time array is present, each entry becomes a MonthTime with
                            // parkingName, stopTime and time; without the array the item keeps no
                            // month list.
                            JSONArray jsonArrayTime = jsonObject1.optJSONArray("time");
                            if (jsonArrayTime != null) {
                                ArrayList<MonthTime> monthTimes = new ArrayList<MonthTime>();
                                for (int j = 0; j < jsonArrayTime.length(); j++) {
                                    MonthTime monthTime = new MonthTime();
                                    monthTime.setParkingName(jsonArrayTime
                                            .optJSONObject(j).optString(
                                                    "parkingName"));
                                    monthTime.setStopTime(jsonArrayTime
                                            .optJSONObject(j).optString(
                                                    "stopTime"));
                                    monthTime.setTime(jsonArrayTime
                                            .optJSONObject(j).optString("time"));
                                    monthTimes.add(monthTime);
                                }
                                carNumberMessageItem.setMonthTimes(monthTimes);
                            }
                            // Entries whose licenseNumber is empty or missing are built but not
                            // added.
                            if (!jsonObject1.optString("licenseNumber").equals("")) {
                                carNumberMessageItems
                                        .add(carNumberMessageItem);
                            }
                        }
                    }

                    if (carNumberMessageItems.size() > 0) {
                        // '1' is the default meaning no plate is saved yet. With plates ['A','B']
                        // and nothing saved, 'A' is stored.
                        String number = p.getString(
                                "reverse_seeking_vehicle_carnumber", "1");
                        if ("1".equals(number)) {
                            p.edit()
                                    .putString(
                                            "reverse_seeking_vehicle_carnumber",
                                            carNumberMessageItems.get(0)
                                                    .getPlateNumber())
                                    .commit();
                        } else {
                            // A saved plate that is no longer bound, for example 'C' against
                            // ['A','B'], is removed; a saved 'B' is left as it is.
                            if (!isEsit(number)) {
                                p.edit()
                                        .remove(
                                                "reverse_seeking_vehicle_carnumber")
                                        .commit();
                            }
                        }
                    }
                } catch (IOException e) {
                    // Parse and read errors are only logged; the user sees nothing.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Dismisses the shared dialog that onClick created, even though this request never
                // showed it.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Scans the whole list for an exact, case-sensitive plate match, continuing after a hit. It
     * returns false for an empty list.
     */
    public boolean isEsit(String number) {
        boolean esit = false;
        for (int i = 0; i < carNumberMessageItems.size(); i++) {
            if (number.equals(carNumberMessageItems.get(i).getPlateNumber())) {
                esit = true;
            }
        }
        return esit;
    }

    /**
     * Maps the parking userId to a wash-car member id through saveMemId. Only a successful reply
     * with inner data leads on to push registration, storing wash_user_id and getNickName; any
     * other reply just closes the dialog with no message.
     */
    public void goGetWashId(String userId) {
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memId", userId);
        // type is sent as the integer 1, not a string, because the map holds Objects.
        params.put("type", 1);
        RequestBody body = HttpUtils.getRequestBody1(params);
        // Unlike the login and plate calls, this goes through RetrofitManage and returns a typed
        // BaseItem instead of a raw body.
        Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call1 = RetrofitManage.getStandardInterface().saveMemId(body);
        call1.enqueue(new Callback<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call, Response<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> response) {
                dialog.dismiss();

                BaseItem<BaseTwoTypeItem<WashCarUserIdItem>> base = response.body();
                if (base != null) {
                    if (base.getSuccess()) {
                        if (base.getData().getData() != null) {
                            final String washUsreId = base.getData().getData().getId();
                            // Push registration is asynchronous. saveToken runs only in onSuccess,
                            // using the callback data's toString as the token, and onFail does
                            // nothing. The preference write and getNickName below run without
                            // waiting for it.
                            XGPushManager.registerPush(LoginActivity.this, new XGIOperateCallback() {
                                @Override
                                public void onSuccess(Object data, int flag) {
                                    //成功之后的处理
                                    saveToken(washUsreId, data.toString());
                                }

                                @Override
                                public void onFail(Object data, int errCode, String msg) {
                                }
                            });

                            // Stored before getNickName is called, so the wash id is already saved
                            // when the nickname reply arrives.
                            p.edit()
                                    .putString("wash_user_id",
                                            washUsreId)
                                    .commit();

                            getNickName(washUsreId);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call, Throwable t) {
                dialog.dismiss();
                Utils.showToast(LoginActivity.this, "网络异常");
            }
        });
    }

    // 获取用户名头像
    public void getNickName(String memId) {
        // Posts memId and, when the outer success is true and the inner data.flag is 1, stores
        // avatar as head_url and nickName as user_name.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memId", memId);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().getNickName(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                ResponseBody res = response.body();

                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            // optInt gives 0 when flag is missing, so nothing is written in that
                            // case.
                            int flag = jsonData.optInt("flag");
                            jsonData.optString("msg");
                            if (flag == 1) {
                                JSONObject object = jsonData.optJSONObject("data");
                                String headUrl = object.optString("avatar");
                                p.edit()
                                        .putString("head_url",
                                                headUrl)
                                        .commit();
                                String nickName = object.optString("nickName");
                                p.edit()
                                        .putString("user_name",
                                                nickName)
                                        .commit();
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Unlike the other failure handlers, this one does not touch the dialog.
                Toast.makeText(LoginActivity.this, getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Static, so the push callback can call it without the activity's fields. It sends memId, the
     * push token as deviceNumber and deviceType 2. Neither the reply nor a failure changes
     * anything on screen.
     */
    public static void saveToken(String userId, String token) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memId", userId);
        params.put("deviceNumber", token);
        params.put("deviceType", 2);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call1 = RetrofitManage.getStandardInterface().saveTengXunToken(body);
        call1.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();

                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        jsonObject.optBoolean("success");
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
            }
        });
    }
}
