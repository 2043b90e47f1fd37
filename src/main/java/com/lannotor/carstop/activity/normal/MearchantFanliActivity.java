package com.lannotor.carstop.activity.normal;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.carstop.net.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 优惠活动
 */
public class MearchantFanliActivity extends BaseActivity {

    private LinearLayout optionOneLayout;
    private LinearLayout optionTwoLayout;
    private LinearLayout optionThreeLayout;
    String plateNumber;
    String userName;
    Dialog loadingDialog4;
    SharedPreferences preferences;

    private void registerConnectionReceiver() {

        optionOneLayout = (LinearLayout) findViewById(R.id.fanli_one);
        optionTwoLayout = (LinearLayout) findViewById(R.id.fanli_two);
        optionThreeLayout = (LinearLayout) findViewById(R.id.fanli_three);

    }


    private void bindClickListeners() {
        optionOneLayout
                .setOnClickListener(new FirstOptionClickListener(this));
        optionTwoLayout
                .setOnClickListener(new SecondOptionClickListener(this));
        optionThreeLayout
                .setOnClickListener(new ThirdOptionClickListener(this));

    }


    private void submitVerify(String verifyMoney) { //核销
        String rebateType;
        String rebateTime = preferences.getString("rebateTime", "");
        String userId = preferences.getString("user_name", "");
        if (TextUtils.isEmpty(rebateTime)) {
            rebateType = "all";   //全额返利
        } else {
            rebateType = "part";  //部分返利
        }

        HashMap data = buildRebateParams
                (userName, userId, plateNumber, rebateTime, rebateType);

        if ("all".equals(rebateType)) {
            data.put("verifyMoney", verifyMoney);   //核销
        }
        HttpClient.requestWithProgress(ApiUrls.MERCHANT_REBATE,
                data, new VerifyResponseHandler(this, verifyMoney), this,
                "");
    }

    private void submitPreferential() {    //优惠活动

        String userId = preferences.getString("user_name", "");
        String smallpos_money = preferences.getString("mall_preferential",
                "0");

        HashMap data = buildPreferentialParams
                (smallpos_money, userId, userName, plateNumber);


        HttpClient.requestWithProgress(ApiUrls.MERCHANT_PREFERENTIAL,
                data, new PreferentialResponseHandler(this), this,
                "");
    }

    private HashMap buildRebateParams(String userName, String merchantId,
                                      String carNumber, String rebateTime, String rebateType) {
        HashMap map = null;
        try {
            map = new HashMap();
            map.put("", userName);
            map.put("merchantId", merchantId);
            map.put("carnumber", carNumber);
            map.put("rebateTime", rebateTime);
            map.put("rebateType", rebateType);

        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }

    public HashMap buildPreferentialParams(String money, String merchantId,
                                           String userName, String carNumber) {
        HashMap map = null;
        try {
            map = new HashMap();
            map.put("", userName);
            map.put("merchantId", merchantId);
            map.put("carnumber", carNumber);
            map.put("money", money);

        } catch (Exception e) {
            e.printStackTrace();
            map = null;
        }
        return map;
    }


    @Override
    protected void initialize(SharedPreferences sp, android.support.v4.app.FragmentManager fm,
                              Bundle savedInstanceState) {
        this.preferences = sp;
        setContentView(R.layout.activity_merchantrelsr);  //优惠活动
        registerConnectionReceiver();
        bindClickListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            try {
                String result = intent.getStringExtra("result");
                System.out.println("result=" + result);
                if (!TextUtils.isEmpty(result)) {
                    if (requestCode == 100 && resultCode == Activity.RESULT_OK) {    //返利
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.has("small")) {
                            userName = jsonObject
                                    .getString("username");
                            plateNumber = jsonObject
                                    .getString("cardnumber");
                            submitVerify("1");
                        }
                    } else if (requestCode == 110
                            && resultCode == Activity.RESULT_OK) {  //核销
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.has("small")) {
                            userName = jsonObject
                                    .getString("username");
                            plateNumber = jsonObject
                                    .getString("cardnumber");
                            submitVerify("0");
                        }
                    } else if (requestCode == 120
                            && resultCode == Activity.RESULT_OK) {    //优惠活动
                        JSONObject jsonObject = new JSONObject(result.toString());
                        if (jsonObject.has("small")) {
                            userName = jsonObject
                                    .getString("username");
                            plateNumber = jsonObject
                                    .getString("cardnumber");
                            submitPreferential();
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }
}
