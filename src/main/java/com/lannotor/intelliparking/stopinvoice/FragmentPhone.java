/*
 * Login screen that accepts a phone number or account name plus a password, and after a successful
 * login chains several requests that fill SharedPreferences for the rest of the app. initView
 * pre-fills the stored telephone and goes straight to MainActivity when a stored password exists.
 * onClick validates the input and calls userLogin, which encrypts the password and posts it. On
 * success, userLogin stores the account fields and starts goGetWashId (which in turn calls
 * getNickName) and getData. These callbacks share the sharedPreferences field, the single loading
 * dialog, and the carNumberMessageItems list that getData fills and isEsit scans.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;
import com.lannotor.intelliparking.activity.enity.MonthTime;
import com.lannotor.intelliparking.activity.mine.ChangePasswordActivity;
import com.lannotor.intelliparking.activity.mine.LoginActivity;
import com.lannotor.intelliparking.activity.mine.RegisterActivity;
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

public class FragmentPhone extends Fragment implements View.OnClickListener {
    private TextView phone_forget_pwd, phone_login, phone_reg;
    private EditText phone_mobile, phone_pwd;
    private SharedPreferences sharedPreferences;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Plates parsed by getData; isEsit searches this list, and getData appends to it without
     * clearing it first.
     */
    private ArrayList<CarNumberMessageItem> carNumberMessageItems;
    /**
     * Trimmed input captured in onClick just before userLogin is called.
     */
    private String loginPhone, loginPassword;
    /**
     * Loading dialog created in userLogin; the callbacks of userLogin, goGetWashId and getData
     * dismiss this same instance.
     */
    private Dialog dialog;
    /**
     * Encrypted password from getEncryptParam, kept so the login callback can store it under
     * "password" only after the server accepts the login.
     */
    private String savePassword;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout_* attributes on the layout's root are not
        // resolved against the container.
        View view = inflater.inflate(R.layout.fragment_phone, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        phone_mobile = (EditText) view.findViewById(R.id.phone_mobile);
        phone_pwd = (EditText) view.findViewById(R.id.phone_pwd);
        phone_forget_pwd = (TextView) view.findViewById(R.id.phone_forget_pwd);
        phone_login = (TextView) view.findViewById(R.id.phone_login);
        phone_reg = (TextView) view.findViewById(R.id.phone_reg);
        phone_forget_pwd.setOnClickListener(this);
        phone_login.setOnClickListener(this);
        phone_reg.setOnClickListener(this);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sharedPreferences = sharedPreferencesUtils.getSharedPreferences(getActivity());
        // The stored password is the encrypted value written by userLogin; any non-empty value
        // counts as logged in.
        String password = sharedPreferences.getString("password", "");
        String phone = sharedPreferences.getString("telephone", "");
        phone_mobile.setText(phone);
        // Puts the cursor after the pre-filled number.
        phone_mobile.setSelection(phone_mobile.getText().toString().length());
        carNumberMessageItems = new ArrayList<>();
        // Auto-login: with a saved password the user is sent to MainActivity and the host activity
        // is finished, so the form is skipped.
        if (!TextUtils.isEmpty(password)) {
            Intent car_intent = new Intent(getActivity(), MainActivity.class);
            startActivity(car_intent);
            getActivity().finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 忘记密码
            case R.id.phone_forget_pwd:
                Intent forget_pwd = new Intent(getActivity(), ChangePasswordActivity.class);
                forget_pwd.putExtra("isType", "0");//0是手机号，1是用户名
                startActivity(forget_pwd);
                break;
            // 登录
            case R.id.phone_login:
                // Both values are trimmed, so input made only of spaces counts as empty.
                loginPhone = phone_mobile.getText().toString().trim();
                loginPassword = phone_pwd.getText().toString().trim();
                if (TextUtils.isEmpty(loginPhone)) {
                    Toast.makeText(getActivity(), "请输入手机号码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in order (empty number, format, empty password), and the first
                // failure shows its toast and stops the login.
                boolean flag = checkUserNameOrTel(loginPhone);
                if (!flag) {
                    Toast.makeText(getActivity(), "请输入正确的手机号码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(loginPassword)) {
                    Toast.makeText(getActivity(), "请输入密码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                userLogin(loginPhone, loginPassword);

                break;
            // 注册
            case R.id.phone_reg:
                Intent register = new Intent(getActivity(), RegisterActivity.class);
                startActivity(register);
                break;
        }
    }

    private boolean checkUserNameOrTel(String uId) {
        // Accepts either an account name of 3 to 15 letters or digits starting with a letter, or
        // an 11-digit number of 1 followed by a digit from 2 to 9. For example "13812345678" and
        // "abc12" pass, while "10012345678" and "ab" fail. Both branches are anchored, so find()
        // here checks the whole string.
        Pattern pattern1 = Pattern.compile("(^[a-zA-Z][a-zA-Z0-9]{2,14}$)|(^1[2-9][0-9]{9}$)");
        Matcher mat1 = pattern1.matcher(uId);
        if (!mat1.find()) {
            return false;
        }
        return true;
    }

    private void userLogin(String loginPhone, String loginPassword) {
        // The dialog is shown before the request and stays up until a callback dismisses it.
        dialog = DialogTools.createLoaDialog(getActivity());
        dialog.show();
        HashMap<String, String> params = null;
        try {
            // params carries userId and the encrypted password; if encryption throws, the
            // exception is only printed and params stays null.
            params = getEncryptParam(loginPhone, loginPassword);
            savePassword = params.get("password");
            // Extra fields naming the client platform and the account kind "carUser".
            params.put("system", "android");
            params.put("type", "carUser");
        } catch (Exception e) {
            e.printStackTrace();
        }

        RequestBody body = RetrofitUtils.getRequestBody(params);
        // A fresh Retrofit instance with no converter, so the reply is read as a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        LoginInteface loginInteface = retrofit.create(LoginInteface.class);
        Call<ResponseBody> call = loginInteface.findRegister(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                try {
                    // A missing body becomes "", which makes new JSONObject throw JSONException;
                    // that exception is only printed.
                    String string = response.body() == null ? "" : response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // flag "0" means the credentials were rejected; any other flag, including a
                    // missing one, goes on to the data check.
                    if (jsonObject.optString("flag").equals("0")) {
                        Toast.makeText(getActivity(), getString(R.string.login_unername_or_password_error), Toast.LENGTH_SHORT)
                                .show();
                    } else {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        // When data is absent nothing is stored and no navigation happens.
                        if (jsonObject1 != null) {
                            // Stores the encrypted password, which initView later treats as the
                            // logged-in marker.
                            sharedPreferences.edit().putString("password", savePassword).apply();
                            sharedPreferences.edit().putString("telephone", jsonObject1.optString("tel")).apply();
                            sharedPreferences.edit().putString("user_id", jsonObject1.optString("userId")).apply();
                            sharedPreferences.edit().putString("usertype", jsonObject1.optString("type")).apply();
                            // The follow-up requests are queued asynchronously, so their callbacks
                            // may write preferences after MainActivity has started.
                            goGetWashId(jsonObject1.optString("userId"));
                            Toast.makeText(getActivity(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            getData(jsonObject1.optString("userId"));
                            // Closes every activity tracked by ActivityPageManager before starting
                            // MainActivity.
                            ActivityPageManager.getInstance().finishAllActivity();
                            Intent car_intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(car_intent);

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getActivity(), getResources().getString(R.string.network_notify), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Hashes the password with MD5 over its utf-8 bytes, then AES-encrypts the hash with a fixed
     * key; the map holds only userId and that ciphertext.
     */
    private HashMap<String, String> getEncryptParam(String username, String password) throws NoSuchAlgorithmException, Exception {
        String pwd_aes = Encry_AES.encrypt("YOUR_AES_KEY_16B",
                Encry_MD5.getMD5(password, "utf-8"));
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userId", username);
        param.put("password", pwd_aes);
        return param;
    }


    /**
     * 获取洗车用户id并注册信鸽推送
     */

    public void goGetWashId(String userId) {
        // post请求传的参数和值
        HashMap<String, Object> params = new HashMap<>();
        // The map holds Object values so that type can be sent as the number 1 through
        // HttpUtils.getRequestBody1.
        params.put("memId", userId);
        params.put("type", 1);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call = RetrofitManage.getStandardInterface().saveMemId(body);
        call.enqueue(new Callback<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call, Response<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> response) {
                // Dismisses the dialog created by userLogin once more, whatever the body holds.
                dialog.dismiss();
                final BaseItem<BaseTwoTypeItem<WashCarUserIdItem>> base = response.body();
                if (null != base) {
                    //1、判断success返回是否为true
                    if (base.getSuccess()) {
                        // The id sits two data levels deep; only a non-null inner item leads to
                        // push registration and storage.
                        if (base.getData().getData() != null) {
                            final String washUsreId = base.getData().getData().getId();
                            // Registers with XG push; on success the token passed back in data is
                            // saved against the wash user id through LoginActivity.saveToken, and
                            // a failure is ignored.
                            XGPushManager.registerPush(getActivity(), new XGIOperateCallback() {
                                @Override
                                public void onSuccess(Object data, int flag) {
                                    LoginActivity.saveToken(washUsreId, data.toString());

                                }

                                @Override
                                public void onFail(Object data, int errCode, String msg) {

                                }
                            });
                            // Stored right away, without waiting for push registration to finish.
                            sharedPreferences.edit().putString("wash_user_id", washUsreId).apply();
                            // Chains the nickname and avatar fetch for the same wash user id.
                            getNickName(washUsreId);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call, Throwable t) {
                dialog.dismiss();
                // Toasts only while the fragment is attached, because getActivity returns null
                // after it detaches.
                if (isAdded())
                    Utils.showToast(getActivity(), "网络异常");
            }
        });


    }

    /**
     * Fetches the plates bound to userId, appends them to carNumberMessageItems, then reconciles
     * the reverse-seeking plate preference against them.
     */
    private void getData(String userId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", userId);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        RequestBody body = RetrofitUtils.getRequestBody(params);
        ViewPlateNumberInterface viewPlateNumberInterface = retrofit.create(ViewPlateNumberInterface.class);
        Call<ResponseBody> call = viewPlateNumberInterface.viewPlateNumber(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    String string = response.body() == null ? "" : response.body().string();

                    JSONObject jsonObject = new JSONObject(string);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            CarNumberMessageItem carNumberMessageItem = new CarNumberMessageItem();
                            carNumberMessageItem.setPlateNumber(jsonObject1.optString("licenseNumber"));
                            // The text "null" in hangUpStatus is stored as "0"; other values pass
                            // through unchanged.
                            if ("null".equals(jsonObject1.optString("hangUpStatus"))) {
                                carNumberMessageItem.setHangUpStatus("0");
                            } else {
                                carNumberMessageItem.setHangUpStatus(jsonObject1.optString("hangUpStatus"));
                            }
                            carNumberMessageItem.setStatus(jsonObject1.optInt("status"));
                            carNumberMessageItem.setDateTime(jsonObject1.optString("bindDate"));
                            carNumberMessageItem.setCarType(jsonObject1.optString("type"));
                            // Each time entry becomes a MonthTime; when the array is absent,
                            // setMonthTimes is not called.
                            JSONArray jsonArrayTime = jsonObject1.optJSONArray("time");
                            if (jsonArrayTime != null) {
                                ArrayList<MonthTime> monthTimes = new ArrayList<>();
                                for (int j = 0; j < jsonArrayTime.length(); j++) {
                                    MonthTime monthTime = new MonthTime();
                                    monthTime.setParkingName(jsonArrayTime.optJSONObject(j).optString("parkingName"));
                                    monthTime.setStopTime(jsonArrayTime.optJSONObject(j).optString("stopTime"));
                                    monthTime.setTime(jsonArrayTime.optJSONObject(j).optString("time"));
                                    monthTimes.add(monthTime);
                                }
                                carNumberMessageItem.setMonthTimes(monthTimes);
                            }
                            // Entries without a licenseNumber are built but not kept.
                            if (!jsonObject1.optString("licenseNumber").equals("")) {
                                carNumberMessageItems.add(carNumberMessageItem);
                            }

                        }
                    }
                    // The key uses "1" as its unset default: when unset it takes the first plate,
                    // and a stored plate missing from the list is removed. For example, a stored
                    // "A123" with plates [B456] is removed, so the next read gives "1"; with
                    // nothing stored it becomes "B456". An empty list changes nothing.
                    if (carNumberMessageItems.size() > 0) {
                        String number = sharedPreferences.getString("reverse_seeking_vehicle_carnumber", "1");
                        if ("1".equals(number)) {
                            sharedPreferences.edit().putString("reverse_seeking_vehicle_carnumber", carNumberMessageItems.get(0).getPlateNumber()).apply();
                        } else if (!isEsit(number)) {
                            sharedPreferences.edit().remove("reverse_seeking_vehicle_carnumber").apply();
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Dismisses the shared loading dialog on a network failure.
                dialog.dismiss();
                if (isAdded())
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_notify), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * True when number equals the plate of any item in carNumberMessageItems; the loop runs to the
     * end even after a match, and an empty list gives false.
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
     * 洗车 获取昵称 头像
     */
    public void getNickName(final String memId) {
        // post请求传的参数和值
        HashMap<String, Object> params = new HashMap<>();
        // Keyed by the wash user id passed in from goGetWashId.
        params.put("memId", memId);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().getNickName(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (null != res) {
                    try {
                        //转换成json字符串进行解析
                        String string = res.string();
                        final JSONObject jsonObject = new JSONObject(string);
                        // Two status levels: the outer success boolean, then data.flag where 1
                        // means success; only then are the avatar and nickname saved as head_url
                        // and user_name.
                        if (jsonObject.optBoolean("success")) {
                            final JSONObject jsonData = jsonObject.optJSONObject("data");
                            final int flag = jsonData.optInt("flag");// 1成功 0失败
                            final String msg = jsonData.optString("msg");
                            if (flag == 1) { // 成功
                                final JSONObject object = jsonData.optJSONObject("data");
                                String headUrl = object.optString("avatar");
                                sharedPreferences.edit().putString("head_url", headUrl).apply();
                                String nickName = object.optString("nickName");
                                sharedPreferences.edit().putString("user_name", nickName).apply();
                            } else if (isAdded()) { //解析获取msg字段
                                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                            }
                        } else if (isAdded()) {
                            Toast.makeText(getActivity(), "服务器错误!", Toast.LENGTH_SHORT).show();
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
                if (isAdded())
                    Toast.makeText(getActivity(), R.string.network_notify, Toast.LENGTH_SHORT).show();
            }
        });
    }


}
