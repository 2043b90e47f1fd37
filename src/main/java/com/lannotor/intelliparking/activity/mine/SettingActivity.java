/*
 * Settings screen that shows the cache size, clears the cache after confirmation, opens the about
 * and feedback screens, switches SMS notices on the server and logs out. The SMS toggle starts
 * from the stored is_accept_sms value, and when a logged-in user flips it, onSmsInfo posts the new
 * state. A refusal or failure flips the toggle back, and mIsHand makes the listener ignore that
 * programmatic flip. Logout posts the user id and, on any response, clears preferences except the
 * telephone entry before finishing all activities and opening the login screen.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.came.viewbguilib.ButtonBgUi;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.common.manager.ActivityPageManager;
import com.lannotor.intelliparking.service.IsOpenSMS;
import com.lannotor.intelliparking.service.LogoutInterface;
import com.lannotor.intelliparking.stopinvoice.UserLoginActivity;
import com.lannotor.intelliparking.utils.DataCleanManager;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;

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

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_clear_cache;//清空缓存
    private TextView tv_Clear_Cache;
    private LinearLayout ll_feed_back;//问题反馈
    private LinearLayout ll_about_us;//关于我们
    private LinearLayout ll_merchants_entrance;//商家入口
    /**
     * Mirrors the is_accept_sms preference; its change listener is the only path to onSmsInfo.
     */
    private ToggleButton open_sms_bt;
    ButtonBgUi bb_setting_loginout;//退出登录
    /**
     * Cache-clear confirmation, referenced from inside its own button listeners.
     */
    private Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting);
        setTitle(getString(R.string.mine_setting));
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);

        sharedPreferencesUtils = new SharedPreferencesUtils();
        sp = sharedPreferencesUtils.getSharedPreferences(this);
        initView();
        // The saved state is applied before the listener is attached, so opening the screen sends
        // no request; a missing value counts as on.
        open_sms_bt.setChecked(sp.getBoolean("is_accept_sms",true));
        open_sms_bt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // 程序回滚开关时跳过一次，不发请求
                if (!mIsHand){
                    mIsHand = true;
                }else {
                    // An empty user id means not logged in: no request is sent, and the toggle
                    // keeps its new position without saving it.
                    userId = Utils.getUserId(SettingActivity.this);
                    if (!"".equals(userId)){//判断是否登录
                        onSmsInfo(b);
                    }
                }

            }
        });
    }

    /**
     * true when a toggle change comes from the user; set to false just before code reverts the
     * toggle, and the listener resets it after skipping that one change.
     */
    private boolean mIsHand = true;

    /**
     * Loading dialog for the SMS request, dismissed on every callback path.
     */
    protected Dialog dialog;
    private SharedPreferences sp;
    private String userId;
    private SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * Posts smallId (the stored user_id) and isOpen as "true" or "false".
     */
    private void onSmsInfo(final boolean isChecked) {
        dialog = DialogTools.createLoaDialog(this);
        HashMap<String,String> params = new HashMap<>();
        params.put("smallId",sp.getString("user_id",""));
        params.put("isOpen",""+isChecked);
        RequestBody body= RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        IsOpenSMS isOpenSMS = retrofit.create(IsOpenSMS.class);
        Call<ResponseBody> call = isOpenSMS.isOpenSMS(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body becomes an IOException carrying the HTTP code, so it goes
                    // through the same rollback as a network failure.
                    if (responseBody == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String string = responseBody.string();
                    Log.e("RegisterActivityTrue", ""+string);
                    JSONObject jsonObject = new JSONObject(string);
                    int aBoolean = jsonObject.optInt("flag");
                    // flag 0 means the server refused, so the toggle is put back; mIsHand is
                    // cleared first so that programmatic change sends no second request.
                    if (aBoolean == 0){
                        dialog.dismiss();
                        mIsHand = false;
                        open_sms_bt.setChecked(!isChecked);
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    }else {
                        if (isChecked){
                            // Persisted with commit(), so the next onCreate starts the toggle from
                            // this state.
                            sp.edit().putBoolean("is_accept_sms",true).commit();
                        }else {
                            sp.edit().putBoolean("is_accept_sms",false).commit();
                        }
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Body and parse errors call onFailure directly, reusing its dismiss, rollback
                    // and network toast.
                    onFailure(call, e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                // Example: the user switches on (isChecked true) and the request fails; mIsHand
                // goes false, setChecked(false) fires the listener, which only resets mIsHand to
                // true.
                mIsHand = false;
                open_sms_bt.setChecked(!isChecked);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initView() {
        //开关短信
        open_sms_bt = (ToggleButton) findViewById(R.id.open_sms_bt);
        ll_clear_cache = (LinearLayout)findViewById(R.id.clear_cache);
        ll_feed_back = (LinearLayout)findViewById(R.id.setting_feedback);
        ll_about_us = (LinearLayout)findViewById(R.id.about_us);
        ll_merchants_entrance = (LinearLayout)findViewById(R.id.merchants_entrance);
        tv_Clear_Cache = (TextView)findViewById(R.id.tv_clear_cache);
        try {
            // If computing the cache size throws, the label keeps the layout's text.
            tv_Clear_Cache.setText(DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bb_setting_loginout = (ButtonBgUi) findViewById(R.id.setting_loginout);
        ll_clear_cache.setOnClickListener(this);
        ll_feed_back.setOnClickListener(this);
        ll_about_us.setOnClickListener(this);
        ll_merchants_entrance.setOnClickListener(this);
        bb_setting_loginout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.about_us:
                Intent about_us_intent = new Intent(this,AboutUsActivity.class);
                startActivity(about_us_intent);
                break;
            case R.id.setting_feedback:
                Intent setting_feedback_intent = new Intent(this,FeedBackActivity.class);
                startActivity(setting_feedback_intent);
                break;
            case R.id.clear_cache:
                showClearDialog();
                break;
            case R.id.setting_loginout:
                userId = Utils.getUserId(this);
                // Logout runs only when Utils.getUserId returns a non-empty id.
                if (!"".equals(userId)){//判断是否登录
                    logout();
                }
                break;
        }
    }

    private void showClearDialog() {
        // Confirm clears all cache, shows "0MB" and toasts; cancel only dismisses. mDialog is
        // assigned before show(), so both listeners find it set.
        mDialog = DialogTools.createDialogByElvinTwoButton(SettingActivity.this
                , "", getString(R.string.setting_are_you_sure_clear_memory)
                , getString(R.string.all_deteermine), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                        DataCleanManager.clearAllCache(SettingActivity.this);
                        tv_Clear_Cache.setText("0MB");
                        Toast.makeText(SettingActivity.this, getString(R.string.setting_memory_clear_success), Toast.LENGTH_LONG).show();
                    }
                }, getString(R.string.all_cancel), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialog.dismiss();
                    }
                });
        mDialog.show();
    }

    private void logout(){
        HashMap<String,String> par_map = new HashMap<>();
        final SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        // This local sp shadows the field and is captured by the callback below.
        final SharedPreferences sp = sharedPreferencesUtils.getSharedPreferences(this);
        par_map.put("userId",sp.getString("user_id",""));
        RequestBody body= RetrofitUtils.getRequestBody(par_map);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        LogoutInterface logoutInterface = retrofit.create(LogoutInterface.class);
        Call<ResponseBody> call = logoutInterface.logout(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body is logged as the HTTP code; the server's answer is not
                    // checked, so any response logs the user out locally.
                    String string = responseBody != null ? responseBody.string() : "HTTP " + response.code();
                    Log.e("RegisterActivity", ""+string);
                    // The telephone value is read before clear() and written back after, so it
                    // survives logout while every other preference is removed.
                    String phone = sp.getString("telephone", "");
                    sp.edit().clear().commit();
                    sp.edit().putString("telephone",phone).commit();
                    Intent setting_loginout_intent = new Intent(SettingActivity.this, UserLoginActivity.class);
                    // All tracked activities are finished before the login screen is started.
                    ActivityPageManager.getInstance().finishAllActivity();
                    startActivity(setting_loginout_intent);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure only a toast shows; preferences and the screen stay as they
                // were.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }
}
