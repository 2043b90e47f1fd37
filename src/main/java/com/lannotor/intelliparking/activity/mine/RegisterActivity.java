/*
 * Registers a new account in two network round trips. The get-code button posts the 11-character
 * phone number and, on a nonzero flag, keeps the returned time and code and starts a 60-second
 * countdown on that button. The register button then re-reads the phone and code fields, and
 * goRegister runs getPassword's checks against the stored time and code. It then sends the
 * MD5-then-AES password with phone, code, time and type. The time field is shared state: it stays
 * null until a code response has been parsed, and getPassword refuses to continue until then; a
 * successful registration opens the login screen and finishes this activity.
 */
package com.lannotor.intelliparking.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.home.MoneyGreementActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.PhoneCodeInteface;
import com.lannotor.intelliparking.service.RegisterInteface;
import com.lannotor.intelliparking.stopinvoice.UserLoginActivity;
import com.lannotor.intelliparking.utils.CountDownTimerUtils;
import com.lannotor.intelliparking.utils.Encry_AES;
import com.lannotor.intelliparking.utils.Encry_MD5;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class RegisterActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_get_code;
    private EditText phone_edit_text;
    private EditText code_et;
    /**
     * Server time from the latest parsed code response; null until then, which getPassword treats
     * as no code requested, and sent back unchanged as the time parameter of the register request.
     */
    private String time;
    private EditText password_edit_text;
    private EditText password_edit_text_true;
    //AES对称秘钥
    private static String AES_ENCRY;
    private TextView phone_edit_show_tv;

    private ButtonBgUi activity_login_login;

    /**
     * Password that passed getPassword's checks on the latest register attempt; null when any
     * check failed.
     */
    private String passwordTrue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_register);
        //标题栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)     //状态栏颜色，不写默认透明色
                .fitsSystemWindows(true)
                .init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.login_register));

        tv_get_code = (TextView)findViewById(R.id.get_code);
        phone_edit_text = (EditText) findViewById(R.id.phone_edit_t);
        code_et = (EditText) findViewById(R.id.code_et);
        activity_login_login = (ButtonBgUi) findViewById(R.id.activity_login_login);
        activity_login_login.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        phone_edit_show_tv = (TextView) findViewById(R.id.phone_edit_show_tv);
        password_edit_text = (EditText) findViewById(R.id.password_edit_t);
        password_edit_text_true = (EditText) findViewById(R.id.password_edit_true);
        // Key handed to Encry_AES.encrypt in getEncryptParam; it is assigned only here, so
        // encryption relies on onCreate having run first.
        AES_ENCRY = "YOUR_AES_KEY_16B";
        mTextAgreen = findViewById(R.id.text_agreenment);
        mTextAgreen.setOnClickListener(this);
        mCheckBox = findViewById(R.id.check_box);
    }

    private CheckBox mCheckBox;
    private TextView mTextAgreen;
    private String password1;
    private String password2;
    /**
     * Expected verification code; replaced by the server's code field after a successful code
     * request, and getPassword compares the typed code to it exactly.
     */
    private String mCode = "0000000";

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.activity_login_login:
                // Arguments are evaluated left to right, so an invalid phone and an invalid code
                // can each show their own toast before goRegister runs; getCaptcha returns ""
                // unless the code is 4 characters.
                goRegister(getphone(),getCaptcha(),time,"carUser");
                break;
            case R.id.get_code:
                HashMap<String,String> params = new HashMap<>();
                String s = getphone();
                // getphone has already shown the reason in a toast; an empty result means no
                // request is sent.
                if (s == null||s.equals("")){
                    return;
                }
                params.put("phone",s);
                Log.e("RegisterActivity",phone_edit_text.getText().toString().trim());
                okhttp3.RequestBody body= RetrofitUtils.getRequestBody(params);
                // A new Retrofit instance is built per click with no converter, so the call
                // returns a raw ResponseBody and the JSON is parsed by hand below.
                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl(Constants.BASE_URL)
                        .build();
                PhoneCodeInteface phoneCodeInteface = retrofit.create(PhoneCodeInteface.class);
                Call<ResponseBody> call = phoneCodeInteface.findPhoneCode(body);
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.body() == null) {
                            return;
                        }
                        try {
                            // string() reads the whole body once; everything below works on this
                            // copy.
                            String string = response.body().string();
                            Log.e("RegisterActivity", ""+string);
                            JSONObject jsonObject = new JSONObject(string);
                            int flag = jsonObject.optInt("flag");
                            // time is stored before the flag check, so even a refused answer makes
                            // it non-null (optString gives "" for a missing key) and getPassword
                            // then moves on to the code checks.
                            time = jsonObject.optString("time");
                            // flag 0 means the server refused; its message is appended to the
                            // error toast and mCode keeps its previous value.
                            if(flag == 0){
                                Toast.makeText(getApplicationContext(), getString(R.string.change_password_code_erroe_please_try_again)+jsonObject.optString("message"), Toast.LENGTH_LONG).show();
                            }else{
                                // Enables and focuses the code field so the user can type the
                                // received code right away.
                                code_et.setFocusableInTouchMode(true);
                                code_et.setFocusable(true);
                                code_et.requestFocus();
                                mCode = jsonObject.optString("code");
                                // Hands the get-code label to CountDownTimerUtils with a 60000 ms
                                // total and a 1000 ms interval, started at once.
                                CountDownTimerUtils mCountDownTimerUtils = new CountDownTimerUtils(tv_get_code, 60000L, 1000L);
                                mCountDownTimerUtils.start();
                                Toast.makeText(getApplicationContext(), getString(R.string.change_password_code_success_please_wait), Toast.LENGTH_LONG).show();
                                phone_edit_show_tv.setText(getString(R.string.change_password_send_code_hint,getphone()));
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // On network failure only a toast shows; time and mCode keep whatever they
                        // held before.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.text_agreenment:
                lookAgreenMent();
                break;
            default:
                break;
        }
    }

    private void lookAgreenMent() {
        // Opens MoneyGreementActivity with a "register" extra so that screen knows it was reached
        // from registration.
        Intent intent = new Intent(RegisterActivity.this, MoneyGreementActivity.class);
        intent.putExtra("register","register");
        startActivity(intent);
    }

    /**
     * Sends the registration only when the phone passed getphone and getPassword returns a
     * password; type is "carUser" from onClick. The time argument is not read here, because
     * getEncryptParam takes the field, which onClick also passes as this argument, so both agree.
     */
    private void goRegister(String phone,String code,String time,String type) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        passwordTrue = getPassword();
        if(passwordTrue == null){
            return;
        }
        HashMap<String, String> params = null;
        try {
            // inviteCode is null on this path, so the request never carries a code entry.
            params = getEncryptParam(phone,passwordTrue,code,type,null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        okhttp3.RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        RegisterInteface registerInteface = retrofit.create(RegisterInteface.class);
        Call<ResponseBody> call = registerInteface.findRegister(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.body() == null) {
                    return;
                }
                try {
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", ""+string);
                    JSONObject jsonObject = new JSONObject(string);
                    // flag 0 is a refusal and only shows the server's msg; any other value counts
                    // as success.
                    int aBoolean = jsonObject.optInt("flag");
                    if (aBoolean == 0){
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    }else {
                        // Reports a RegisterActivity event to the analytics SDK before leaving the
                        // screen.
                        MobclickAgent.onEvent(RegisterActivity.this , "RegisterActivity");
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        Intent car_intent = new Intent(RegisterActivity.this,UserLoginActivity.class);
                        startActivity(car_intent);
                        // finish() removes this screen so going back from the login screen does
                        // not return to registration.
                        finish();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure with one toast: agreement
     * box ticked, a code requested (time not null), code filled, code equal to mCode, both
     * passwords filled, both 6 to 16 characters after trim, and equal. Example: "abc12" typed
     * twice fails the length check, so null is returned. The code field is compared untrimmed
     * here, while getCaptcha trims it.
     */
    public String getPassword(){
        String password = null;
        password1 = password_edit_text.getText().toString().trim();
        password2 = password_edit_text_true.getText().toString().trim();
        if (!mCheckBox.isChecked()){
            showToast(getString(R.string.register_agree_the_agreement));
        }else if (time == null){
            showToast(getString(R.string.register_please_get_code));
        }else if ("".equals(code_et.getText().toString())){
            showToast(getString(R.string.change_password_please_fill_code));
        }else if (!code_et.getText().toString().equals(mCode)){
            showToast(getString(R.string.change_password_code_error));
        }else if(TextUtils.isEmpty(password1) || TextUtils.isEmpty(password2)){
            showToast(getString(R.string.change_password_please_fill_password));
            // On password failures both fields' cached copies are reset to empty, and the returned
            // value stays null.
            password1 = "";
            password2 = "";
        }else if(!(password1.length() <= 16 && password1.length() >= 6 && password2.length() <= 16&& password2.length()>=6)){
            showToast(getString(R.string.change_password_please_fill_six_password));
            password1 = "";
            password2 = "";
        }else if(!password2.equals(password1)){
            showToast(getString(R.string.change_password_please_fill_same_password));
            password1 = "";
            password2 = "";
        }else{
            password = password1;
        }
        return password;
    }

    /**
     * Returns the trimmed phone, or "" with a toast when it is empty or not exactly 11 characters;
     * a 10-digit entry, for example, gives "".
     */
    public String getphone(){
        String phone = phone_edit_text.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.change_password_please_fill_phonenumber));
            phone = "";
        } else if (phone.length() != 11) {
            showToast(getString(R.string.change_password_please_fill_correct_phonenumber2));
            phone = "";
        }
        return phone;
    }

    /**
     * Toast failures are caught and logged so they cannot escape into click or callback handling.
     */
    private void showToast(String s) {
        try {
            Toast.makeText(RegisterActivity.this,s,Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e("toast", ""+e.getMessage());
        }
    }

    /**
     * Returns the trimmed code only when it is exactly 4 characters; otherwise returns "" after a
     * toast, e.g. "123" gives "".
     */
    public String getCaptcha(){
        String captcha = code_et.getText().toString().trim();
        if(TextUtils.isEmpty(captcha)){
            showToast(getString(R.string.change_password_please_fill_code));
            captcha = "";
        }else if(!(captcha.length() == 4)){
            showToast(getString(R.string.change_password_please_fill_four_code));
            captcha = "";
        }
        return captcha;
    }

    private HashMap<String, String> getEncryptParam(String value,
                                                    String pwd, String code,
                                                    String type, String inviteCode) throws NoSuchAlgorithmException, Exception {
        // The password is MD5-hashed as UTF-8 and that hash is AES-encrypted with AES_ENCRY; any
        // exception from either step propagates to goRegister.
        String pwd_aes = Encry_AES.encrypt(AES_ENCRY, Encry_MD5.getMD5(pwd, "utf-8"));
        HashMap<String, String> param =new HashMap<>();
        param.put("password", pwd_aes);
        param.put("tel", value);
        param.put("captcha", code);
        // This reads the time field, not a parameter, so it always carries the value from the
        // latest code response.
        param.put("time", time);
        param.put("type", type);
        // code is added only for a non-empty inviteCode.
        if(!TextUtils.isEmpty(inviteCode)){
            param.put("code", inviteCode);
        }
        return param;
    }
}
