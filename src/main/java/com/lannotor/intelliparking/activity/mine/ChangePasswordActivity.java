/*
 * Runs the first step of changing or recovering a password. The user requests a verification code
 * for a phone number, types the code in, and continues to ChangePasswordActivity2 with the phone,
 * code and server time. Tapping the code button posts the phone through Retrofit; the reply stores
 * the server's code in mCode and its time in time, and a nonzero flag starts a countdown on the
 * button. The next button passes only after such a reply, because getCaptcha compares the entry
 * with mCode.
 */
package com.lannotor.intelliparking.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.FindPasswordCodeInteface;
import com.lannotor.intelliparking.utils.CountDownTimerUtils;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Intent extra key for the security flag, written by start and read in onCreate.
     */
    private static final String ISSECURITY = "is_security";
    private EditText up_password_phone_edit;
    // 按钮,下一步
    private ButtonBgUi activity_update_password_bt;
    // 得到验证码,编辑框
    private EditText find_password_code;
    private TextView find_password_tv;
    /**
     * Overwritten by every getphone call, so it holds the last value read from the field, or null
     * if that value was invalid.
     */
    private String phone=null;
    private String code =null;
    /**
     * Code from the last server reply. Its two-character initial value can never equal the
     * required four-character entry, so getCaptcha rejects every code until a reply arrives.
     */
    private String mCode="hh";
    private String isType;
    private TextView phone_tv;
    private SharedPreferences sp;
    private SharedPreferencesUtils spu;
    /**
     * Server time from the last code reply, forwarded to the next screen as "time"; it stays null
     * until a reply sets it.
     */
    private String time;
    private boolean mIsSecurity = false;
    public static void start(Context context, boolean isSecurity) {
        Intent intent = new Intent(context, ChangePasswordActivity.class);
        // This entry point always sets isType to "1", so the phone field is prefilled and locked.
        intent.putExtra("isType", "1");
        intent.putExtra(ISSECURITY, isSecurity);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_replace_password);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        spu = new SharedPreferencesUtils();
        sp = spu.getSharedPreferences(this);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.change_password));
        // Defaults to false when the activity is started without the extra.
        mIsSecurity = getIntent().getBooleanExtra(ISSECURITY,false);
        activity_update_password_bt = (ButtonBgUi) findViewById(R.id.activity_update_password_bt);
        up_password_phone_edit = (EditText) findViewById(R.id.up_password_phone_edit);
        find_password_code = (EditText) findViewById(R.id.find_password_code);
        find_password_tv = (TextView) findViewById(R.id.find_password_tv);
        find_password_tv.setOnClickListener(this);
        activity_update_password_bt.setOnClickListener(this);
        phone_tv= (TextView) findViewById(R.id.phone_tv);

        // isType is null when the extra is absent, and then neither branch runs and the title set
        // above stays.
        isType = getIntent().getStringExtra("isType");

        if ("0".equals(isType)){
            setTitle("忘记密码");
        }
        if ("1".equals(isType)){
            setTitle(getString(R.string.change_password));
            // With no saved telephone the field shows the four-character default "null", which
            // fails the 11-character check in getphone.
            up_password_phone_edit.setText(sp.getString("telephone","null"));

            // Turning off the cursor and focus makes the prefilled number read-only.
            up_password_phone_edit.setCursorVisible(false);
            up_password_phone_edit.setFocusable(false);
            up_password_phone_edit.setFocusableInTouchMode(false);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find_password_tv:
                //点击得到验证码按钮
                if (!TextUtils.isEmpty(getphone())){
                    if (getphone().length()==11){
                        phone=getphone();
                        // In security mode the entered number must equal the saved telephone;
                        // otherwise a toast is shown and no request is sent.
                        if (mIsSecurity && !phone.equals(sp.getString("telephone","null"))) {
                            Toast.makeText(this, getString(R.string.change_password_fill_unername_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        HashMap<String,String> par_map=new HashMap<String, String>();
                        par_map.put("phone",phone);

                        // RetrofitUtils turns the map into the request body, and a new Retrofit
                        // instance is built on each tap from Constants.BASE_URL.
                        RequestBody body = RetrofitUtils.getRequestBody(par_map);
                        Retrofit retrofit = new Retrofit.Builder()
                                .baseUrl(Constants.BASE_URL)
                                .build();
                        FindPasswordCodeInteface findPasswordCodeInteface = retrofit.create(FindPasswordCodeInteface.class);
                        Call<ResponseBody> call = findPasswordCodeInteface.findPasswordCode(body);
                        // Retrofit on Android delivers these callbacks on the main thread, so the
                        // views and toasts can be touched directly.
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                try {
                                    // Retrofit gives a null body for a non-success HTTP status,
                                    // and the callback then ends with no message.
                                    if (response.body() == null) {
                                        return;
                                    }
                                    String string = response.body().string();

                                    JSONObject jsonObject=new JSONObject(string);
                                    int s;
                                    // optInt returns 0 when flag is missing or not a number, so
                                    // such a reply is treated as a failure.
                                    s=jsonObject.optInt("flag");
                                    //服务器时间
                                    time = jsonObject.optString("time");
                                    mCode = jsonObject.optString("code");
                                    if (s==0){
                                        Toast.makeText(getApplicationContext(),getString(R.string.change_password_code_erroe_please_try_again), Toast.LENGTH_LONG).show();

                                    }else{
                                        // Focus moves to the code field so the user can type the
                                        // received code.
                                        find_password_code.setFocusableInTouchMode(true);
                                        find_password_code.setFocusable(true);
                                        find_password_code.requestFocus();
                                        // The timer gets the button, 60000 ms in total and a 1000
                                        // ms step, which is sixty one-second ticks. A new timer is
                                        // created for each successful request.
                                        CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(find_password_tv, 60000L, 1000L);
                                        mCountDownTimerUtils.start();

                                        Toast.makeText(getApplicationContext(),getString(R.string.change_password_code_success_please_wait), Toast.LENGTH_LONG).show();
                                        // The format string receives the phone number as its
                                        // argument.
                                        phone_tv.setText(getString(R.string.change_password_send_code_hint, phone));
                                    }
                                } catch (IOException e) {
                                    // Read and parse errors are only logged, so the user sees no
                                    // message.
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                            }
                        });
                    }else{
                        Toast.makeText(ChangePasswordActivity.this,getString(R.string.change_password_please_fill_correct_phonenumber),Toast.LENGTH_SHORT).show();
                    }


                }
                break;
            // 点击下一步
            case R.id.activity_update_password_bt:
                // getCaptcha shows its own toast on failure, so nothing more is needed when it
                // returns null.
                if (getCaptcha()!=null){
                    Intent car_intent = new Intent(this,ChangePasswordActivity2.class);

                    // The number is read again through getphone, so the current field value is
                    // forwarded.
                    car_intent.putExtra("phone", getphone());

                    car_intent.putExtra("captcha", getCaptcha());

                    // Server time from the last code reply, which stays null if no reply has
                    // arrived.
                    car_intent.putExtra("time", time);
                    startActivity(car_intent);
                }



                break;
        }
    }
    /**
     * 自定义提示方式
     * @param msg 要显示的提示内容
     */
    public void showToast(String msg){
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
    // 验证手机号
    public String getphone() {
        phone = up_password_phone_edit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.change_password_please_fill_phonenumber));
            phone = null;
        } else{
            if (phone.length() > 0) {
                if (phone.length() != 11) {
                    showToast(getString(R.string.change_password_please_fill_correct_phonenumber2));
                    phone = null;
                }
            }
        }
        return phone;
    }
    // 验证验证码
    public String getCaptcha() {
        // Returns the trimmed code only if it has exactly four characters and equals mCode. For
        // example, "12345" fails the length test, and "1234" when mCode differs shows the
        // code-error toast; each failure returns null.
        code = find_password_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast(getString(R.string.change_password_please_fill_code));
            code = null;
        }else{
            if(code.length() != 4){
                showToast(getString(R.string.change_password_please_fill_four_code));
                code = null;
            }else if(!code.equals(mCode)){
                showToast( getString(R.string.change_password_code_error));
                code = null;
            }
        }
        return code;
    }
}
