/*
 * Runs the second step of the password change. It takes the phone, captcha and server time passed
 * by ChangePasswordActivity, checks the two password fields, and posts the new password.
 * getPassword validates the entries, then getEncryptParamTest builds the body with the password
 * MD5-digested and then AES-encrypted. Retrofit's callback reads the reply's flag: nonzero removes
 * the saved password, calls ActivityPageManager's finishAllActivity and opens UserLoginActivity,
 * while zero shows the server's msg.
 */
package com.lannotor.intelliparking.activity.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.common.manager.ActivityPageManager;
import com.lannotor.intelliparking.service.ChangePasswordInteface;
import com.lannotor.intelliparking.stopinvoice.UserLoginActivity;
import com.lannotor.intelliparking.utils.Encry_AES;
import com.lannotor.intelliparking.utils.Encry_MD5;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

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

public class ChangePasswordActivity2 extends BaseActivity implements View.OnClickListener {
    private ButtonBgUi change_activity_register_complete;    //完成
    private EditText change_password_edit_text;
    private EditText change_password_edit_text_true;
    private String password1;
    private String password2;
    private String phone ;
    private String captcha ;
    /**
     * Server time received from the first step, sent back under the key "time".
     */
    private String server_time;
    /**
     * Result of getPassword from the last tap: null when validation failed.
     */
    private String passwordTrue;

    private SharedPreferencesUtils sharedPreferencesUtils;

    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.change_password));

        sharedPreferencesUtils =new SharedPreferencesUtils();

        sp = sharedPreferencesUtils.getSharedPreferences(this);

        //接收传值
        phone=getIntent().getStringExtra("phone");
        // getStringExtra returns null for a missing extra, and these values go into the request
        // unchanged.
        captcha=getIntent().getStringExtra("captcha");
        server_time=getIntent().getStringExtra("time");


        change_password_edit_text = (EditText) this.findViewById(R.id.change_password_edit_t);
        change_password_edit_text_true = (EditText) findViewById(R.id.change_password_edit_true);
        change_activity_register_complete = (ButtonBgUi) this.findViewById(R.id.change_activity_register_complete);
        change_activity_register_complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.change_activity_register_complete:
                passwordTrue=getPassword();
                if (passwordTrue!=null){
                    HashMap<String,String> params= null;
                    try {
                        // This builds the body actually sent: the phone under "phone" and the
                        // password digested and encrypted.
                        params = getEncryptParamTest(phone,passwordTrue,captcha);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    RequestBody body = RetrofitUtils.getRequestBody(params);
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(Constants.BASE_URL)
                            .build();
                    ChangePasswordInteface changePasswordInteface = retrofit.create(ChangePasswordInteface.class);
                    Call<ResponseBody> call = changePasswordInteface.changePassword(body);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                            try {
                                // A non-success HTTP status gives a null body and is reported as a
                                // failed change.
                                if (response.body()==null){
                                    Toast.makeText(getApplicationContext(),getString(R.string.change_password_change_failed),Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                String string = response.body().string();
                                // The raw reply is logged at error level under the tag
                                // "RegisterActivityTrue".
                                Log.e("RegisterActivityTrue", "" + string);

                                JSONObject jsonObject=new JSONObject(string);
                                int s;
                                // A missing or non-numeric flag reads as 0 and counts as failure,
                                // and the server's msg is shown (empty if absent).
                                s=jsonObject.optInt("flag");

                                if (s==0){
                                    Toast.makeText(getApplicationContext(),jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                }else {
                                    Toast.makeText(getApplicationContext(),getString(R.string.change_password_change_success),Toast.LENGTH_LONG).show();
                                    // commit writes synchronously, so the saved password is gone
                                    // before the activities are finished.
                                    sp.edit().remove("password").commit();
                                    ActivityPageManager.getInstance().finishAllActivity();
                                    // The login screen starts after the finish call, so the user
                                    // has to sign in again with the new password.
                                    Intent car_intent = new Intent(ChangePasswordActivity2.this,UserLoginActivity.class);
                                    startActivity(car_intent);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(),getString(R.string.change_password_change_failed),Toast.LENGTH_SHORT).show();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Toast.makeText(getApplicationContext(),getString(R.string.change_password_change_failed),Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                        }
                    });


                }

                break;
            default:
                break;
        }
    }
    //校验两次输入的密码
    public String getPassword(){
        String password = null;
        password1=change_password_edit_text.getText().toString().trim();
        password2 = change_password_edit_text_true.getText().toString().trim();
        if (!TextUtils.isEmpty(password1)&&!TextUtils.isEmpty(password2)){
            if(password1.length()<= 16 && password1.length()>= 6 && password2.length() <=16 && password2.length() >= 6){
                if (!password2.equals(password1)){
                    showToast(getString(R.string.change_password_please_fill_same_password));
                    password1="";
                    password2="";
                }else{
                    password = password1;
                }
            }else{
                showToast(getString(R.string.change_password_please_fill_six_password));
                password1="";
                password2="";
            }
        }else{
            showToast(getString(R.string.change_password_please_fill_password));
            password1="";
            password2="";
        }
        return  password;
    }
    /**
     * 对密码做MD5摘要后组装请求参数
     * @throws Exception
     * @throws NoSuchAlgorithmException
     */
    private HashMap<String,String> getEncryptParam(String phone, String password, String captcha) throws NoSuchAlgorithmException, Exception{
        String pwd_aes = Encry_MD5.getMD5(password, "utf-8");
        HashMap<String,String> param = new HashMap<>();
        param.put("tel", phone);
        param.put("password", pwd_aes);
        param.put("captcha", captcha);
        param.put("time", server_time);
        return param;
    }


    private HashMap<String,String> getEncryptParamTest(String phone, String password, String captcha) throws NoSuchAlgorithmException, Exception{
        // The UTF-8 MD5 digest of the password is encrypted by Encry_AES under a fixed key. An
        // exception from either helper propagates to the caller's catch.
        String pwd_aes = Encry_AES.encrypt("YOUR_16BYTE_KEY_",Encry_MD5.getMD5(password, "utf-8"));
        HashMap<String,String> param = new HashMap<>();
        param.put("phone", phone);
        param.put("password", pwd_aes);
        param.put("captcha", captcha);
        param.put("time", server_time);
        return param;
    }

    /**
     * 自定义提示方式
     * @param msg 要显示的提示内容
     */
    public void showToast(String msg){
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        toast.show();
    }
}
