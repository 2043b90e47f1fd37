/*
 * Screen where a signed-in user moves their account to a new phone number in two steps. Tapping
 * the send-code text posts the typed number to the code endpoint; on success it stores the
 * server's "time" value and moves focus to the code field. Tapping the change button then posts
 * the number, the typed code, that stored time and the saved user id to the modify endpoint. The
 * time field is the only state carried from the first request to the second.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.net.HttpOkUtils;
import com.lannotor.intelliparking.service.AlterPhonecodeInterface;
import com.lannotor.intelliparking.service.ModifyPhoneInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Handles clicks for both the send-code text and the change button; onClick tells them apart by
 * view id.
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    private EditText phone_number_et, alter_phone_code_et;
    private TextView sent_code_tv;
    private ButtonBgUi alter_phone_bt;
    private Dialog dialog;
    /**
     * Holds the "time" from the last successful code response and is sent back with the change
     * request. It stays null until such a response arrives.
     */
    private String time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_change_telephone);
        // Colours the status bar and fits content below it, so the title bar is not drawn under
        // it.
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        // These title-bar views come from BaseActivity. They turn the left button into a back icon
        // and hide the right one.
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("更换手机号");
        phone_number_et = (EditText) findViewById(R.id.phone_number_et);
        alter_phone_code_et = (EditText) findViewById(R.id.alter_phone_code_et);
        sent_code_tv = (TextView) findViewById(R.id.sent_code_tv);
        alter_phone_bt = (ButtonBgUi) findViewById(R.id.alter_phone_bt);

        // Both views share this activity as their listener.
        sent_code_tv.setOnClickListener(this);
        alter_phone_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sent_code_tv:
                Map<String, String> params = new HashMap<>();
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
                sharedPreferencesUtils.getSharedPreferences(this);
                // Only the trimmed phone number goes into this request. It is sent even when
                // empty, leaving any check to the server.
                String phone= phone_number_et.getText().toString().trim();
                params.put("phone",phone);

                RequestBody body = RetrofitUtils.getRequestBody(params);
                // No converter is added, so the call returns a raw ResponseBody, which is parsed
                // by hand below. A new Retrofit instance is built on every tap.
                Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL)
                        .build();
                AlterPhonecodeInterface alterPhonecodeInterface = retrofit.create(AlterPhonecodeInterface.class);
                Call<ResponseBody> call = alterPhonecodeInterface.findPhoneCode(body);
                // Retrofit on Android runs these callbacks on the main thread, which is why the
                // views and toasts can be used directly inside them.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // A non-2xx reply has its error body read the same way, so the
                            // server's JSON "msg" is still shown when it has one. Reading a body
                            // with string() consumes it, so it is read once.
                            String string = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            Log.e("RegisterActivityTrue", "" + string);
                            JSONObject json = new JSONObject(string);
                            // getInt throws when "flag" is missing. That lands in the
                            // JSONException branch below, which only prints the stack trace, so
                            // the user sees no message.
                            int flag = json.getInt("flag");
                            if(flag == 1){
                                // With flag 1, the code field becomes focusable and takes focus,
                                // ready for the user to type the code.
                                alter_phone_code_et.setFocusableInTouchMode(true);
                                alter_phone_code_et.setFocusable(true) ;
                                alter_phone_code_et.requestFocus();
                                time = json.optString("time");
                                Toast.makeText(ChangePhoneActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(ChangePhoneActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Runs only when the request itself fails, for example with no network.
                        // Server-side rejections come through onResponse instead.
                        Toast.makeText(ChangePhoneActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.alter_phone_bt:
                Map<String, String> params1 = new HashMap<>();
                SharedPreferencesUtils sharedPreferencesUtils1 = new SharedPreferencesUtils();
                // The user id saved under "user_id" is read from here. If nothing is saved, an
                // empty string is sent.
                SharedPreferences sharedPreferences1 = sharedPreferencesUtils1.getSharedPreferences(this);

                final String phone1= phone_number_et.getText().toString().trim();
                params1.put("phone",phone1);
                params1.put("captcha", alter_phone_code_et.getText().toString().trim());
                // This value comes from the earlier code response, so the change request depends
                // on a successful send-code tap first.
                params1.put("time",time);
                params1.put("userId", sharedPreferences1.getString("user_id", ""));
                // The map returned by getSignStr replaces params1, and that returned map is what
                // gets serialized to JSON and sent.
                params1 = HttpOkUtils.getSignStr(params1);
                String json1 = new Gson().toJson(params1);
                // This body is built directly as UTF-8 JSON from the Gson output, unlike the
                // send-code request, which goes through RetrofitUtils.
                RequestBody body1 = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json1);
                Retrofit retrofit1 = new Retrofit.Builder().baseUrl(Constants.BASE_URL)
                        .build();
                ModifyPhoneInterface modifyPhoneInterface = retrofit1.create(ModifyPhoneInterface.class);
                Call<ResponseBody> call1 = modifyPhoneInterface.modifyPhone(body1);
                call1.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {

                            // Reads the reply the same way as the send-code callback: success and
                            // error bodies are both parsed as JSON with "flag" and "msg".
                            String string = (response.isSuccessful() ? response.body() : response.errorBody()).string();
                            Log.e("RegisterActivityTrue", "" + string);
                            JSONObject json = new JSONObject(string);
                            int flag = json.getInt("flag");
                            if(flag == 1){
                                // The dialog is kept in a field so the inner click listener can
                                // dismiss it. phone1 is final so the callback can show the number
                                // that was submitted.
                                dialog = DialogTools.createDialog(ChangePhoneActivity.this, "手机号更换成功，当前绑定手机号码为：" + phone1 + "，可直接使用该手机登录小猫停车", "取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                Toast.makeText(ChangePhoneActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }else{
                                Toast.makeText(ChangePhoneActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Shows the same network message as the send-code failure path. It uses
                        // the application context, so it does not hold a reference to the
                        // activity.
                        Toast.makeText(ChangePhoneActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                    }
                });
                break;
        }
    }
}
