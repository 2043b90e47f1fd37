/*
 * Shows an order's amount and payer id taken from the launching Intent, and on the confirm button
 * posts the order fields to a payment endpoint through Retrofit. A non-cancelable loading dialog
 * covers the request. The JSON reply's flag chooses the next step: 0 shows the server message in a
 * dialog that only closes itself, and any other value shows a dialog whose button returns
 * RESULT_OK and finishes the screen. A transport failure, an empty body or unparseable JSON all
 * end in one path that dismisses the dialog and shows a network toast. The single dialog field is
 * reused, first for the loading dialog and then for the result dialog, so each button listener
 * dismisses whichever dialog is current.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.SmallPayInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Payment confirmation screen. The order fields come from the launching Intent and the payer id
 * from its extra userId when the caller gives one (the older version's renewal), else from shared
 * preferences.
 */
public class SmallPayActivity extends BaseActivity {
    /**
     * tv_samllpayname shows the payer id rather than a name; tv_smallpaymoney shows the amount
     * with a yuan suffix.
     */
    private TextView tv_samllpayname,tv_smallpaymoney;
    private ButtonBgUi bt_smallpaysure;
    /**
     * Holds the loading dialog while the request runs and is then reassigned to the result dialog,
     * so later dismiss calls act on the latest one.
     */
    protected Dialog dialog;
    private String money;
    private String userId;
    /**
     * Order fields read from the Intent and forwarded unchanged in the request, except StartDate,
     * which gets a time suffix.
     */
    private String parkId,parkName,StartDate,MonthNumber,UserType,licenseNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smallpay);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("小猫支付");
        initView();
    }
    private void initView() {
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        StartDate = intent.getStringExtra("StartDate");
        MonthNumber = intent.getStringExtra("MonthNumber");
        parkName = intent.getStringExtra("ParkName");
        parkId = intent.getStringExtra("parkId");
        UserType = intent.getStringExtra("UserType");
        licenseNumber = intent.getStringExtra("licenseNumber");
        SharedPreferencesUtils sharedPreferencesUtils=SharedPreferencesUtils.getIntance();
        // Whether the key is present decides the source, not its value: if the extra is present
        // but null, userId stays null and preferences are not consulted; with no extra and no
        // saved user_id, it is the empty default.
        userId=intent.hasExtra("userId")?intent.getStringExtra("userId"):sharedPreferencesUtils.getSharedPreferences(this).getString("user_id","");

        tv_smallpaymoney = (TextView) findViewById(R.id.tv_smallpaymoney);
        tv_samllpayname = (TextView) findViewById(R.id.tv_samllpayname);
        tv_smallpaymoney.setText(money + "元");
        tv_samllpayname.setText(userId);
        bt_smallpaysure= (ButtonBgUi) findViewById(R.id.bt_smallpaysure);

        bt_smallpaysure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts a new request; double taps are blocked only because the
                // loading dialog is shown and cannot be cancelled.
                XiaoMaoPay();
            }
        });

    }

    public void XiaoMaoPay(){
        dialog= DialogTools.createLoaDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        //创建提交的数据
        Map<String,String> params=new HashMap<String, String>();
        params.put("userId",userId);
        params.put("money",money);
        params.put("ParkId",parkId);
        params.put("ParkName",parkName);
        // Appends a midnight time so the server receives a full date-time built from the day
        // string passed in.
        params.put("StartDate",StartDate+" 00:00:00");
        params.put("MonthNumber",MonthNumber);
        params.put("UserType",UserType);
        params.put("licenseNumber",licenseNumber);
        //map转RequestBody
        RequestBody requestBody= RetrofitUtils.getRequestBody(params);
        //创建Retrofit对象
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        //设置接口
        SmallPayInterface alipayRechange = retrofit.create(SmallPayInterface.class);
        Call<ResponseBody> call = alipayRechange.smallPay(requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Retrofit gives a null body for non-2xx replies, so the status code is
                    // wrapped in an IOException and handled by the same catch as read errors.
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String string = response.body().string();
                    //解析数据
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject=new JSONObject(string);
                    // optInt yields 0 when flag is missing or not numeric, so such replies are
                    // treated as a failure; getString("msg") throws if msg is absent, which also
                    // ends in onFailure.
                    int s =jsonObject.optInt("flag");
                    if(s==0){
                        dialog.dismiss();
                        dialog= DialogTools.createDialog(SmallPayActivity.this, R.drawable.skyblue_editpage_image_remove, "小猫支付",jsonObject.getString("msg"), "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else {
                        dialog.dismiss();
                        dialog= DialogTools.createDialog(SmallPayActivity.this, R.drawable.skyblue_platform_checked, "小猫支付",jsonObject.getString("msg"), "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Intent intent=new Intent();
                                // Tells the caller that payment succeeded; the error branch never
                                // sets a result.
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        });
                        dialog.show();

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Reuses the callback's failure handling so parse and read errors give the
                    // same dismiss-and-toast result as network errors.
                    onFailure(call, e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }
}
