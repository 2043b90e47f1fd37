/*
 * Tracks one charging session, identified by the bill id passed in under CHARGE_BILLID: it polls
 * the progress endpoint and offers a stop after confirmation. onCreate makes the first
 * ZhiLianStartRecharge call. Each call schedules mRunnable on mHandler before it sends its
 * request, and mRunnable calls it again, so polling repeats until onDestroy removes the callback.
 * mIsfirst links request and response: it selects the 10 s delay and the loading dialog, and the
 * first flag-1 response starts the looping animation and sets it to false, after which polls come
 * every 30 s. The screen closes when a poll reports a "cancelled" status or when the confirmed
 * stop request returns flag 1.
 */
package com.lannotor.intelliparking.zhilianerecharge;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.MD5Util;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.zhilianerecharge.rechargeinteface.ZhiLianRechargeInteface;
import com.lannotor.intelliparking.zhilianerecharge.rechargeinteface.ZhiLianStopRechargeInteface;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ChargeProcessActivity extends BaseActivity implements View.OnClickListener {

    private TextView  tv_code, tv_start_time, tv_use_time, tv_end_time;

    private Button btn_stop;
    private TextView mTextPercentage;
    private ImageView mImgPercentage;
    /**
     * The charge id received from ChargePileActivity, sent as chargeId in both the progress
     * request and the stop request.
     */
    private String billId;

    //传过来的订单号
    public static final String CHARGE_BILLID = "CHARGE_BILLID";
    private ImageView mViewAnim;
    private AnimationDrawable mAnimDrawable;
    /**
     * Stays true until the first progress response with flag 1. While it is true, every poll uses
     * the 10 s delay and may show the loading dialog.
     */
    private boolean mIsfirst = true;
    /**
     * The stop-confirmation dialog, built once and reused.
     */
    private Dialog mDialog;
    private RelativeLayout layout_head;
    /**
     * The loading dialog for the early polls. It is kept apart from mDialog so that the two
     * dialogs do not replace each other.
     */
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_process);
        ImmersionBar.with(this).statusBarColor(R.color.status_color2).fitsSystemWindows(true).init();
        layout_head =  (RelativeLayout) findViewById(R.id.layout_head);
        layout_head.setBackgroundColor(getResources().getColor(R.color.status_color2));
        billId = getIntent().getStringExtra(CHARGE_BILLID);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        this.setTitle(getString(R.string.chargeprocess));
        initUI();
        initData();
        initChargeProressInfo();
    }
    private void initData() {

    }


    private void initUI() {
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        btn_stop = (Button) findViewById(R.id.btn_stop);
        mTextPercentage = (TextView) findViewById(R.id.text_percentage);
        mImgPercentage = (ImageView) findViewById(R.id.img_process);

        btn_stop.setOnClickListener(this);
        // 加载动画
        mViewAnim = (ImageView)findViewById(R.id.view_anim);
        mViewAnim.setImageResource(R.drawable.charge_process_anim);
        // The cast holds as long as charge_process_anim is an animation-list drawable. The
        // animation is not started here but by the first successful poll.
        mAnimDrawable = (AnimationDrawable)mViewAnim.getDrawable();

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the looping animation started in the first successful poll, if it is still
        // running.
        if (mAnimDrawable != null &&  mAnimDrawable.isRunning()) {
            mAnimDrawable.stop();
        }
    }

    private void initChargeProressInfo() {
        // The only place outside mRunnable that starts a poll, and so the start of the polling
        // loop.
        ZhiLianStartRecharge();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_stop:
                showSelectDialog();
                break;
        }

    }

    private void showSelectDialog() {
        // Built on the first press only; later presses show the same dialog with the same
        // listeners.
        if (mDialog == null) {
            mDialog = DialogTools.createDialogByElvinTwoButton(
                    this, "", getString(R.string.chargeprocess_sure_to_stop_charging), getString(R.string.all_deteermine), new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Confirming sends the stop request but does not cancel polling, so a
                            // pending poll can still fire while the stop is in flight.
                            mDialog.dismiss();
                            ZhiLianStopRecharge();
                        }
                    }, getString(R.string.all_cancel), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                        }
                    });
        }
        mDialog.show();
    }


    //标准定时器
    Handler mHandler = new Handler();
    /**
     * The delay used only while mIsfirst is true; after that the interval is the inline 30*1000.
     */
    private static final long sDelayMillis = 10*1000;
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Clears any other pending copy before the next call posts a fresh one, so the
                // loop keeps a single scheduled run.
                mHandler.removeCallbacks(mRunnable);
                ZhiLianStartRecharge();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removing the pending run ends the polling loop. Without this the runnable would keep
            // firing after the screen is gone.
            mHandler.removeCallbacks(mRunnable);
        }
    }
    
    /**
     * For a value laid out as yyyy-MM-dd HH:mm:ss, characters 5-7 are the month, 8-10 the day and
     * 10-16 " HH:mm", which gives "MM/dd HH:mm". Values of fewer than 16 characters, such as an
     * empty stopTime, are shown unchanged.
     */
    private static String shortTime(String time) {
        if (time.length() >= 16) {
            return time.substring(5, 7) + "/" + time.substring(8, 10) + time.substring(10, 16);
        }
        return time;
    }

    /**
     *  获取充电进度
     */
    public void ZhiLianStartRecharge() {
        // The next run is scheduled before the request is sent, so polling goes on whatever the
        // response. For example, after the first good response the next poll comes 30 s later.
        mHandler.postDelayed(mRunnable, mIsfirst ? sDelayMillis : 30*1000);

        // The dialog appears only during the early polls, and not when one is already showing, so
        // a 10 s retry does not stack a second loading dialog.
        if (mIsfirst && (dialog == null || !dialog.isShowing())) {
            dialog = DialogTools.createLoaDialog(ChargeProcessActivity.this);
            dialog.show();
        }
        Map<String, String> params = new HashMap<>();
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        SharedPreferences sp = sharedPreferencesUtils.getSharedPreferences(this);
        params.put("accessType","1");
        params.put("accessKeyId","YOUR_ACCESS_KEY_ID");
        params.put("chargeId",billId);
        // When no phone number is stored, this request sends "1" as tel.
        params.put("tel",sp.getString("telephone", "1"));
        // Signed the same way as the start request: the four fields are signed, the result is
        // hashed with MD5, and sign is added last.
        String sign = SignHelp.getSign((HashMap<String, String>) params);
        String md5Sign = MD5Util.getMD5(sign);
        params.put("sign", md5Sign);
        RequestBody body = RetrofitUtils.getRequestBodyZhiLian(params);
        Retrofit retrofit = new Retrofit.Builder() .baseUrl(Constants.CHONGDIANZHUANG_UID)
                .build();
        final ZhiLianRechargeInteface mZhiLianRechargeInteface = retrofit.create(ZhiLianRechargeInteface.class);
        Call<ResponseBody> call= mZhiLianRechargeInteface.ZhiLianGetProcessRecharge(body);
        call.enqueue(new retrofit2.Callback<ResponseBody>(){

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before any parsing, so every response path clears the loading dialog.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    if (response.body() == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                        return;
                    }
                    String string = response.body().string();
                    Log.e("ChargeProcessActivity",""+string);
                    JSONObject json = new JSONObject(string);
                    int flag = json.getInt("flag");

                    if (flag == 1) {
                        JSONObject result = json.getJSONObject("result");
                        // Runs once per screen. setOneShot(false) makes the frames loop for as
                        // long as the screen shows.
                        if (mIsfirst) {
                            mAnimDrawable.setOneShot(false);
                            mAnimDrawable.start();
                            mIsfirst = false;
                        }

                        // finish does not return early, so the fields below are still filled from
                        // this same response.
                        if (result.optString("status") != null && result.optString("status").equals("cancelled")) {
                            finish();
                        }

                        // An absent powerCharged gives just a space followed by the unit text.
                        tv_code.setText(result.optString("powerCharged") + " " + getString(R.string.chargeprocess_degree));
                        tv_use_time.setText(result.optString("chargeTime"));

                        // optString returns "" rather than null for a missing key, so shortTime
                        // always gets a string, and an empty stop time shows as empty.
                        tv_end_time.setText(shortTime(result.optString("stopTime")));
                        tv_start_time.setText(shortTime(result.optString("startTime")));

                        // optInt gives 0 when the value is missing or not numeric, which shows
                        // "0%" with the first image. Examples: 80 picks image three, 60 picks
                        // image two, 49 picks image one.
                        int battery = result.optInt("batteryCharged");
                        mTextPercentage.setText(battery + "%");

                        if (battery >= 75) {
                            mImgPercentage.setImageResource(R.drawable.charge_process_three);
                        }else
                        if (battery >= 50) {
                            mImgPercentage.setImageResource(R.drawable.charge_process_two);
                        }else
                        {
                            mImgPercentage.setImageResource(R.drawable.charge_process_one);
                        }

                    }else {
                        // A flag other than 1 only shows the message. Polling continues because
                        // the next run is already scheduled.
                        Toast.makeText(ChargeProcessActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getApplicationContext(), getString(R.string.network_notify),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     *  停止充电
     */
    public void ZhiLianStopRecharge() {
        // Uses the same fields and signing as the progress poll, except that a missing phone
        // number is sent as an empty tel.
        Map<String, String> params = new HashMap<>();
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        SharedPreferences sp = sharedPreferencesUtils.getSharedPreferences(this);
        params.put("accessType","1");
        params.put("accessKeyId","YOUR_ACCESS_KEY_ID");
        params.put("chargeId",billId);
        params.put("tel",sp.getString("telephone", ""));
        String sign = SignHelp.getSign((HashMap<String, String>) params);
        String md5Sign = MD5Util.getMD5(sign);
        params.put("sign", md5Sign);
        RequestBody body = RetrofitUtils.getRequestBodyZhiLian(params);
        Retrofit retrofit = new Retrofit.Builder() .baseUrl(Constants.CHONGDIANZHUANG_UID)
                .build();
        final ZhiLianStopRechargeInteface mZhiLianStopRechargeInteface = retrofit.create(ZhiLianStopRechargeInteface.class);
        Call<ResponseBody> call= mZhiLianStopRechargeInteface.ZhiLianStopRecharge(body);
        call.enqueue(new retrofit2.Callback<ResponseBody>(){

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        Toast.makeText(getApplicationContext(), getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                        return;
                    }
                    String string = response.body().string();
                    Log.e("ChargeProcessActivity",""+string);
                    JSONObject json = new JSONObject(string);
                    int flag = json.getInt("flag");
                    // Success shows the server message and closes the screen, and onDestroy then
                    // removes the pending poll.
                    if (flag == 1){
                        Toast.makeText(ChargeProcessActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                        finish();
                    }else {
                        // Any other flag keeps the screen open and polling, and shows the server
                        // message, which may be empty.
                        Toast.makeText(ChargeProcessActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getString(R.string.network_notify),Toast.LENGTH_LONG).show();
            }
        });
    }
}
