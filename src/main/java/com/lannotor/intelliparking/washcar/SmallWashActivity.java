/*
 * Entry screen for the wash features, where most taps log an analytics event and open the matching
 * screen. On start it makes sure a wash-service member id exists. It reads the id from shared
 * preferences under wash_user_id and, when that is empty, requests it from the server by the app
 * user id. The id lives in the public static washUsreId, so other screens can read it, and it is
 * also saved for later launches. The wash record entry needs both that id and a cached plate
 * number, and it fetches car info first when no plate is cached.
 */
package com.lannotor.intelliparking.washcar;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.MainActivity;
import com.lannotor.intelliparking.activity.mine.FeedBackActivity;
import com.lannotor.intelliparking.activity.mine.LoginActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.invoice.WashInvoiceActivity;
import com.lannotor.intelliparking.washcar.invoice.WashInvoiceRecord;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 洗车
 */

public class SmallWashActivity extends BaseActivity implements View.OnClickListener {
    private TextView wash_shop_washcar_card_tv;
    private TextView wash_car_record_tv;
    private TextView wash_recharge_tv;
    private TextView feed_wash_tv;
    private TextView phone_server_tv;
    private TextView recharge_record_tv;
    private TextView help_wash_tv;
    private TextView obtain_invoice_tv;
    public String userId;
    /**
     * Static so it outlives this screen; it stays null until initData or a server reply sets it,
     * and it keeps its value when the user id is empty.
     */
    public static String washUsreId;
    private Dialog dialog;
    private SharedPreferences sp;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private TextView invoice_tv;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_wash);
        setTitle(getString(R.string.no_people_wash_car));
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText(getString(R.string.wash_search_station));
        btn_right.setOnClickListener(this);
        // Colors the status bar and makes the content fit the system windows so the title bar is
        // not drawn under it.
        ImmersionBar.with(this).
                statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        // initView must run first because it creates the loading dialog that goGetWashId shows.
        initView();
        initData();
    }

    private void initData() {
        userId = Utils.getUserId(this);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sp = sharedPreferencesUtils.getSharedPreferences(this);
        // An empty user id skips both the cached lookup and the request.
        if (!"".equals(userId)){
            washUsreId = sp.getString("wash_user_id","");
            if ("".equals(washUsreId)){
                goGetWashId(userId);
            }
        }
    }

    /**
     * Asks the server for the wash member id bound to userId. On success it stores the id in
     * washUsreId and in preferences, then registers for push so the token is saved against that
     * id. A reply without success or without data closes the dialog and changes nothing.
     */
    private void goGetWashId(String userId) {
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memId", userId);
        params.put("type",1);
        // The params map becomes the request body, carrying memId and type 1.
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call1 = RetrofitManage.getStandardInterface().saveMemId(body);
        call1.enqueue(new retrofit2.Callback<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call, Response<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> response) {
                dialog.dismiss();
                BaseItem<BaseTwoTypeItem<WashCarUserIdItem>> base = response.body();
                if (base!=null){
                    if (base.getSuccess()){
                        if (base.getData().getData()!=null){
                            washUsreId = base.getData().getData().getId();
                            // commit writes synchronously, so the id is stored before push
                            // registration starts.
                            sp.edit().putString("wash_user_id",washUsreId).commit();
                            XGPushManager.registerPush(SmallWashActivity.this , new XGIOperateCallback() {
                                @Override
                                public void onSuccess(Object data, int flag) {

                                    // The push token returned on success is saved paired with the
                                    // wash member id.
                                    LoginActivity.saveToken(washUsreId , data.toString());
                                }

                                @Override
                                public void onFail(Object data, int errCode, String msg) {

                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoTypeItem<WashCarUserIdItem>>> call, Throwable t) {
                dialog.dismiss();
                // On a network failure the cached id stays empty, so the next launch or the next
                // record tap requests it again.
                Utils.showToast(SmallWashActivity.this,"网络异常");
            }
        });
    }

    private void initView() {
        obtain_invoice_tv = (TextView) findViewById(R.id.obtain_invoice_tv);//领取发票
        obtain_invoice_tv.setOnClickListener(this);
        recharge_record_tv = (TextView) findViewById(R.id.recharge_record_tv);//充值记录
        recharge_record_tv.setOnClickListener(this);
        help_wash_tv = (TextView) findViewById(R.id.help_wash_tv);//洗车帮助
        help_wash_tv.setOnClickListener(this);
        wash_shop_washcar_card_tv = (TextView) findViewById(R.id.wash_shop_washcar_card_tv);//洗车铺
        wash_car_record_tv = (TextView) findViewById(R.id.wash_car_record_tv);//洗车记录
        wash_recharge_tv = (TextView) findViewById(R.id.wash_recharge_tv);//洗车充值
        feed_wash_tv = (TextView) findViewById(R.id.feed_wash_tv);//洗车反馈
        phone_server_tv = (TextView) findViewById(R.id.phone_server_tv);//洗车通讯
        phone_server_tv.setOnClickListener(this);
        feed_wash_tv.setOnClickListener(this);
        wash_recharge_tv.setOnClickListener(this);
        wash_shop_washcar_card_tv.setOnClickListener(this);
        wash_car_record_tv.setOnClickListener(this);
        invoice_tv = (TextView) findViewById(R.id.invoice_tv);
        invoice_tv.setOnClickListener(this);
        // Created here so the loading dialog exists before any request can show it.
        dialog = DialogTools.createLoaDialog(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_tv:
                //发票记录
                MobclickAgent.onEvent(this,"washing","发票记录");
                Intent washRecordIntent=new Intent(this, WashInvoiceRecord.class);
                startActivity(washRecordIntent);
                break;
            case R.id.wash_recharge_tv:
                //洗车充值
                MobclickAgent.onEvent(this,"washing","充值");
                Intent recharge_intent = new Intent(this, WashRechargeActivity.class);
                startActivity(recharge_intent);
                break;
            case R.id.recharge_record_tv:
                //充值记录
                MobclickAgent.onEvent(this,"washing","充值记录");
                Intent recordIntent = new Intent(this, RechargeRecordActivity.class);
                startActivity(recordIntent);
                break;
            case R.id.wash_car_record_tv:
                // Without a wash id the tap only requests one; the callback does not go on to the
                // record screen, so the user has to tap again once the id has arrived.
                if (washUsreId == null || "".equals(washUsreId)){
                    goGetWashId(userId);
                }else{
                    // A cached plate number means the car info request was already done and can be
                    // skipped.
                    String number = sp.getString("wash_car_number", "");
                    if ("".equals(number)) {
                        getMyCarData();
                    } else {
                        Intent wash_car_intent = new Intent(this, NoPeopleWashCarActivity.class);
                        startActivity(wash_car_intent);
                    }
                }

                break;
            case R.id.obtain_invoice_tv:
                //开发票
                MobclickAgent.onEvent(this,"washing","开发票");
                Intent invoiceIntent = new Intent(this, WashInvoiceActivity.class);
                startActivity(invoiceIntent);
                break;
            case R.id.phone_server_tv:
                MobclickAgent.onEvent(this,"washing","洗车客服");
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                startActivity(dialIntent);
                break;
            case R.id.feed_wash_tv:
                MobclickAgent.onEvent(this,"washing","意见反馈");
                Intent setting_feedback_intent = new Intent(this, FeedBackActivity.class);
                // Tells the feedback screen that the feedback is about washing.
                setting_feedback_intent.putExtra("FeedType", FeedBackActivity.WASH_TYPE);
                startActivity(setting_feedback_intent);
                break;
            case R.id.wash_shop_washcar_card_tv:
                startActivity(new Intent(this, ByMonthCarActivity.class));
                break;
            case R.id.help_wash_tv:
                MobclickAgent.onEvent(this,"washing","洗车帮助");
                Intent helpIntent = new Intent(this,WashHelpActivity.class);
                startActivity(helpIntent);
                break;
            case R.id.btn_right:
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("dataType", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Looks up the cars registered to washUsreId. With success and at least one car, it caches the
     * first car's plate under wash_car_number and opens the wash screen; otherwise it opens the
     * car list.
     */
    public void getMyCarData() {
        dialog.show();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memId", washUsreId);
        Call<BaseItem<BaseTwoDataItem<WashCarNumItem>>> call = RetrofitManage.getStandardInterface().getCarInfo(params);
        call.enqueue(new retrofit2.Callback<BaseItem<BaseTwoDataItem<WashCarNumItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoDataItem<WashCarNumItem>>> call, Response<BaseItem<BaseTwoDataItem<WashCarNumItem>>> response) {
                BaseItem<BaseTwoDataItem<WashCarNumItem>> washCarInfo = response.body();
                dialog.dismiss();
                if (washCarInfo == null) {
                    // A reply without a body closes the dialog and opens nothing.
                    return;
                }
                boolean success = washCarInfo.getSuccess();
                if (success && washCarInfo.getData().getData()!=null&&washCarInfo.getData().getData().size()>0) {
                    // Only the first car's plate is cached, and while it is present later record
                    // taps go straight to the wash screen.
                    sp.edit().putString("wash_car_number",washCarInfo.getData().getData().get(0).getPlateNo()).commit();
                    Intent wash_car_intent = new Intent(SmallWashActivity.this, NoPeopleWashCarActivity.class);
                    startActivity(wash_car_intent);
                } else {
                    // Also reached when success is false or the data is null, not only when the
                    // car list is empty.
                    Intent my_car_intent = new Intent(SmallWashActivity.this, MyWashCarListActivity.class);
                    startActivity(my_car_intent);
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoDataItem<WashCarNumItem>>> call, Throwable t) {
                dialog.dismiss();
                // A failure leaves the cached plate empty, so the next record tap sends the
                // request again.
                Utils.showToast(SmallWashActivity.this, getString(R.string.network_notify));
            }
        });

    }
}
