/*
 * Phone-number and verification-code login screen. onCreateView inflates the layout and initView
 * wires the four clickable views, pre-fills the phone from shared preferences and jumps straight
 * to MainActivity when a password is already saved. The get-code button validates the number,
 * posts it to findPhoneCode, keeps the server's "time" value in msTime and, on flag 1, runs a
 * 60-second countdown: a background thread ticks and a main-looper handler updates the button.
 * Login posts tel, captcha and that msTime. On flag 1 it stores the user fields, fires the
 * wash-user lookup (which chains push registration and getNickName) and the plate-list fetch, then
 * clears the activity stack and opens MainActivity.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import com.lannotor.intelliparking.service.PhoneCodeInteface;
import com.lannotor.intelliparking.service.ViewPlateNumberInterface;
import com.lannotor.intelliparking.utils.DialogTools;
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

public class FragmentCode extends Fragment implements View.OnClickListener {

    private EditText code_phone;
    private EditText code_pwd;
    private TextView code_gain;
    private TextView for_pwd;
    private TextView code_login;
    private TextView code_reg;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sharedPreferences;
    /**
     * Single loading dialog reused by getCode and userLogin; each call replaces the reference, and
     * the network callbacks dismiss whichever dialog it points to at that moment.
     */
    private Dialog dialog;
    /**
     * Countdown seconds left. The timer thread writes it and the main-thread handler reads it to
     * render the button label.
     */
    private int time;
    /**
     * Message code that mHandler_Time maps to UpdateTextView.
     */
    private static final int TAKE_CODE = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_code, null);
        // initView may call finish on the host activity, but the view is still returned so the
        // fragment transaction completes normally.
        initView(view);
        return view;
    }

    private void initView(View view) {
        code_phone = (EditText) view.findViewById(R.id.code_phone);
        code_pwd = (EditText) view.findViewById(R.id.code_pwd);
        code_gain = (TextView) view.findViewById(R.id.code_gain);
        for_pwd = (TextView) view.findViewById(R.id.for_pwd);
        code_login = (TextView) view.findViewById(R.id.code_login);
        code_reg = (TextView) view.findViewById(R.id.code_reg);

        code_gain.setOnClickListener(this);
        for_pwd.setOnClickListener(this);
        code_login.setOnClickListener(this);
        code_reg.setOnClickListener(this);

        // The preferences object obtained here is kept in a field because the login, wash-id,
        // plate and nickname callbacks all write through it later.
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sharedPreferences = sharedPreferencesUtils.getSharedPreferences(getActivity());
        String password = sharedPreferences.getString("password","");
        String phone = sharedPreferences.getString("telephone","");
        code_phone.setText(phone);
        // Puts the cursor after the pre-filled number so the user can keep typing or delete from
        // the end.
        code_phone.setSelection(code_phone.getText().toString().length());
        // Created once per view creation; getData appends to it and isEsit scans it.
        carNumberMessageItems = new ArrayList<>();
        // A non-empty saved password counts as an existing session. The login screen is skipped,
        // and the host is finished so Back does not return to it.
        if (!TextUtils.isEmpty(password)){
            Intent car_intent = new Intent(getActivity(), MainActivity.class);
            startActivity(car_intent);
            getActivity().finish();
        }
    }

    /**
     * Last phone and code read from the inputs by onClick.
     */
    private String phone;
    private String code;
    /**
     * Value returned by the code request in its "time" field. It is sent back unchanged at login,
     * so it stays null until a code response has been parsed.
     */
    private String msTime;

    @Override
    public void onClick(View v) {
        // Both the get-code and login branches run the same empty and format checks on the phone
        // before any request is made; login also requires a non-empty code.
        switch (v.getId()){
            case R.id.code_gain:
                phone = code_phone.getText().toString().trim();
                code = code_pwd.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getActivity(),"请输入手机号码!",Toast.LENGTH_SHORT).show();
                    return;
                } else if (!checkUserNameOrTel(phone)) {
                    Toast.makeText(getActivity(),"请输入正确的手机号码!",Toast.LENGTH_SHORT).show();
                    return;
                }
                getCode(phone);
                break;
            case R.id.for_pwd:
                Intent forget_pwd = new Intent(getActivity(), ChangePasswordActivity.class);
                // ChangePasswordActivity receives the string extra "isType" with value "0".
                forget_pwd.putExtra("isType","0");
                startActivity(forget_pwd);
                break;
            case R.id.code_login:
                phone = code_phone.getText().toString().trim();
                code = code_pwd.getText().toString().trim();

                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getActivity(),"请输入手机号码!",Toast.LENGTH_SHORT).show();
                    return;
                } else if (!checkUserNameOrTel(phone)) {
                    Toast.makeText(getActivity(),"请输入正确的手机号码!",Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getActivity(),"请输入验证码!",Toast.LENGTH_SHORT).show();
                    return;
                }
                userLogin(phone,code);
                break;
            case R.id.code_reg:
                Intent register = new Intent(getActivity(), RegisterActivity.class);
                startActivity(register);
                break;
        }
    }

    /**
     * 校验用户名或手机号格式是否正确
     * @param uId
     * @return true 为正确
     */
    private boolean checkUserNameOrTel(String uId) {
        // Both alternatives are anchored with ^ and $, so find() behaves as a whole-string match.
        // The first accepts 3 to 15 characters that start with a letter and continue with letters
        // or digits, for example "abc". The second accepts 11 digits starting with 1 and then 2 to
        // 9, for example "13812345678"; "12012345678" is rejected because its second digit is 0.
        Pattern pattern1 = Pattern
                .compile("(^[a-zA-Z][a-zA-Z0-9]{2,14}$)|(^1[2-9][0-9]{9}$)");
        Matcher mat1 = pattern1.matcher(uId);
        return mat1.find();
    }

    /**
     * 获取验证码
     * @param phone
     */
    private void getCode(String phone) {
        dialog = DialogTools.createLoaDialog(getActivity());
        dialog.show();
        HashMap<String,String> params = new HashMap<>();
        params.put("phone",phone);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        // The Retrofit instance has only a base URL and no converter, so the service method must
        // return raw ResponseBody, which is parsed by hand with org.json below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        PhoneCodeInteface phoneCodeInteface = retrofit.create(PhoneCodeInteface.class);
        Call<ResponseBody> call = phoneCodeInteface.findPhoneCode(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                // A null body covers non-2xx responses; the dialog is already dismissed, so the
                // screen simply returns to idle.
                if (response.body() == null)return;
                try {
                    String string = response.body().string();
                    Log.e("getCode",string);
                    JSONObject jsonObject = new JSONObject(string);
                    // getString throws JSONException when "time" is missing. In that case the flag
                    // is never checked, no toast appears and the exception is only printed.
                    msTime = jsonObject.getString("time");
                    // optInt yields 0 when "flag" is absent, so anything other than an explicit 1
                    // shows the server's msg.
                    int flag = jsonObject.optInt("flag");
                    if (flag == 1){
                        startTimer();
                    } else {
                        Toast.makeText(getActivity(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure only hides the dialog; no message is shown and the countdown
                // does not start.
                dialog.dismiss();
            }
        });
    }

    /**
     * 登录
     * @param phone
     * @param code
     */
    private void userLogin(String phone,String code) {
        dialog = DialogTools.createLoaDialog(getActivity());
        dialog.show();
        HashMap<String,String> params = new HashMap<>();
        params.put("tel",phone);
        params.put("captcha",code);
        // msTime comes from the last successful code response, so the code request must complete
        // before this login is meaningful; without it the map carries a null value.
        params.put("time",msTime);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        CodeLoginInteface codeLoginInteface = retrofit.create(CodeLoginInteface.class);
        Call<ResponseBody> call = codeLoginInteface.codeLogin(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body() == null)return;
                try {
                    String string = response.body().string();
                    Log.e("userLogin",string);
                    JSONObject jsonObject = new JSONObject(string);
                    // getInt throws when "flag" is absent, which lands in the JSONException
                    // handler with no user feedback.
                    if (jsonObject.getInt("flag") == 1){
                        JSONObject object = jsonObject.getJSONObject("data");
                        // Each field is written with its own edit and apply; the three writes are
                        // independent and asynchronous.
                        sharedPreferences.edit().putString("telephone",object.optString("tel")).apply();
                        sharedPreferences.edit().putString("user_id",object.optString("userId")).apply();
                        sharedPreferences.edit().putString("usertype",object.optString("type")).apply();
                        // goGetWashId and getData are only enqueued here. Their callbacks run
                        // after the activity stack is cleared below, which is why their toasts
                        // check isAdded.
                        goGetWashId(object.optString("userId"));
                        getData(object.optString("userId"));
                        // Clearing all tracked activities before starting MainActivity leaves
                        // MainActivity as the only screen after login.
                        ActivityPageManager.getInstance().finishAllActivity();
                        Intent car_intent = new Intent(getActivity(), MainActivity.class);
                        startActivity(car_intent);
                    } else {
                        Toast.makeText(getActivity(),jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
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
                // getResources needs the fragment to be attached; unlike the later callbacks, this
                // toast has no isAdded check.
                Toast.makeText(getActivity(), getResources().getString(R.string.network_notify), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Bound to the main looper so UpdateTextView, which touches views, always runs on the UI
     * thread even though messages come from the timer thread.
     */
    protected Handler mHandler_Time = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAKE_CODE:
                    UpdateTextView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Disables the button at once and labels it "60s". The thread then sleeps one second,
     * decrements time and posts TAKE_CODE, so after one second the label reads "59s". After the
     * sixtieth tick time is 0, the loop ends and that last message re-enables the button.
     */
    public void startTimer() {
        time = 60;
        code_gain.setEnabled(false);
        code_gain.setText(60 + "s");
        new Thread() {

            public void run() {
                try {
                    while (time > 0) {
                        Thread.sleep(1000);
                        time--;
                        mHandler_Time.sendEmptyMessage(TAKE_CODE);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * For time greater than 0 it shows the remaining seconds. At 0 it shows the resend text and
     * re-enables the button, which completes the cycle begun in startTimer.
     */
    public void UpdateTextView() {
        if (time > 0) {
            code_gain.setText(time + "s");
        } else {
            code_gain.setText("重新发送");
            code_gain.setEnabled(true);
        }
    }


    /**
     * Posts the login user id as memId with type 1 through RetrofitManage, whose service returns
     * typed BaseItem objects rather than raw bodies. The returned wash user id is what the push
     * token and nickname requests are keyed on.
     */
    public void goGetWashId(String userId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memId",userId);
        params.put("type",1);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call1 = RetrofitManage.getStandardInterface().saveMemId(body);
        call1.enqueue(new Callback<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call, Response<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> response) {
                dialog.dismiss();
                BaseItem<BaseTwoTypeItem<WashCarUserIdItem>> base = response.body();
                if (base == null) return;
                if (base.getSuccess()){
                    // A successful response with no inner data object stops here, before push
                    // registration and before the wash id is stored.
                    if (base.getData().getData() == null) return;
                    final String washUsreId = base.getData().getData().getId();
                    // When the push service reports success, its data object is converted to a
                    // string and saved as the token for this wash user id through
                    // LoginActivity.saveToken; a failure is ignored.
                    XGPushManager.registerPush(getActivity(), new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {
                            LoginActivity.saveToken(washUsreId, data.toString());
                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {

                        }
                    });
                    // Stored right away without waiting for push registration, which completes on
                    // its own.
                    sharedPreferences.edit().putString("wash_user_id",washUsreId).apply();
                    // The nickname and avatar request is keyed on the wash user id, not the login
                    // user id.
                    getNickName(washUsreId);
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call, Throwable t) {
                dialog.dismiss();
                if (isAdded())
                    Utils.showToast(getActivity(),"网络异常");
            }
        });
    }

    /**
     * Plate entries collected by getData across the whole fragment lifetime and consulted by
     * isEsit when checking the saved plate.
     */
    private ArrayList<CarNumberMessageItem> carNumberMessageItems;
    /**
     * Fetches the plates bound to the login user. Each array element becomes a
     * CarNumberMessageItem with plate, hang-up status, status, bind date, type and an optional
     * list of monthly-rental periods.
     */
    private void getData(String userId) {
        HashMap<String,String> params = new HashMap<>();
        params.put("userid", userId);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        RequestBody body = RetrofitUtils.getRequestBody(params);
        ViewPlateNumberInterface viewPlateNumberInterface = retrofit.create(ViewPlateNumberInterface.class);
        Call<ResponseBody> call = viewPlateNumberInterface.viewPlateNumber(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) return;
                try {
                    String string = response.body().string();
                    JSONObject jsonObject = new JSONObject(string);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null){
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i<jsonArray.length(); i++){
                                JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                                CarNumberMessageItem carNumberMessageItem = new CarNumberMessageItem();
                                carNumberMessageItem.setPlateNumber(jsonObject1.optString("licenseNumber"));
                                // Android's optString returns the text "null" for a JSON null, so
                                // that case is stored as "0".
                                if ("null".equals(jsonObject1.optString("hangUpStatus"))){
                                    carNumberMessageItem.setHangUpStatus("0");
                                } else {
                                    carNumberMessageItem.setHangUpStatus(jsonObject1.optString("hangUpStatus"));
                                }
                                // optInt makes a missing or non-numeric status 0.
                                carNumberMessageItem.setStatus(jsonObject1.optInt("status"));
                                carNumberMessageItem.setDateTime(jsonObject1.optString("bindDate"));
                                carNumberMessageItem.setCarType(jsonObject1.optString("type"));
                                //月租
                                JSONArray jsonArrayTime = jsonObject1.optJSONArray("time");
                                if (jsonArrayTime != null){
                                    ArrayList<MonthTime> monthTimes = new ArrayList<MonthTime>();
                                    for (int j = 0; j<jsonArrayTime.length(); j++){
                                        MonthTime monthTime = new MonthTime();
                                        monthTime.setParkingName(jsonArrayTime.optJSONObject(j).optString("parkingName"));
                                        monthTime.setStopTime(jsonArrayTime.optJSONObject(j).optString("stopTime"));
                                        // Each rental period copies parkingName, stopTime and time
                                        // as strings into a MonthTime.
                                        monthTime.setTime(jsonArrayTime.optJSONObject(j).optString("time"));
                                        monthTimes.add(monthTime);
                                    }
                                    carNumberMessageItem.setMonthTimes(monthTimes);
                                }
                                // Entries with an empty licenseNumber are parsed but not kept, so
                                // they never affect the saved plate logic below.
                                if (!jsonObject1.optString("licenseNumber").equals("")){
                                    carNumberMessageItems.add(carNumberMessageItem);
                                }
                            }
                        }
                    }
                    // The saved plate defaults to "1", which means none has been chosen. Example:
                    // with nothing saved and plates ["A1","B2"], "A1" is stored. If "C3" was saved
                    // and is not in the list, the key is removed, so the next run stores the first
                    // plate. An empty list leaves the preference untouched.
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
                // This request never shows the dialog itself, so this dismisses whatever dialog
                // userLogin last created.
                dialog.dismiss();
                if (isAdded())
                    Toast.makeText(getActivity(), getResources().getString(R.string.network_notify), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true if any collected plate equals number exactly. The loop does not stop early, so
     * every entry is compared; with an empty list the result is false.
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
     * Loads the profile for a wash user id. The reply nests the result twice: an outer success
     * boolean, then data.flag and data.msg, then data.data holding avatar and nickName. These are
     * saved under head_url and user_name.
     */
    public void getNickName(String memId) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memId",memId);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().getNickName(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res == null) return;
                try {
                    String string = res.string();
                    JSONObject jsonObject = new JSONObject(string);
                    // A false or missing outer success is reported as a server error, while inner
                    // flag values other than 1 show the server's own msg.
                    if (jsonObject.optBoolean("success")){
                        JSONObject jsonData = jsonObject.optJSONObject("data");
                        int flag = jsonData.optInt("flag");
                        String msg = jsonData.optString("msg");
                        if (flag == 1){
                            JSONObject object = jsonData.optJSONObject("data");
                            String headUrl = object.optString("avatar");
                            sharedPreferences.edit().putString("head_url",headUrl).apply();
                            String nickName = object.optString("nickName");
                            sharedPreferences.edit().putString("user_name",nickName).apply();
                        } else if (isAdded()) {
                            Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                        }
                    } else if (isAdded()) {
                        Toast.makeText(getActivity(),"服务器错误!",Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Because this callback may arrive after userLogin has finished the host activity,
                // the toast is shown only while the fragment is still attached.
                if (isAdded())
                    Toast.makeText(getActivity(),R.string.network_notify,Toast.LENGTH_SHORT).show();
            }
        });
    }
}
