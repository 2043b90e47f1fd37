/*
 * Shows a charging gun that was picked earlier, keeps the user's account balance current, and
 * sends a signed start-charge request when the button is pressed. onCreate reads the gun's code,
 * address, id, port, online flag and status from the Intent extras, then binds the views and reads
 * the user id. onResume calls getMoney each time the screen comes back, and getMoney stores the
 * balance in money, which the start request later sends. When the start request answers with flag
 * 1, its result string goes to ChargeProcessActivity as the bill id and this screen finishes; any
 * other outcome only shows a toast.
 */
package com.lannotor.intelliparking.zhilianerecharge;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.GetmoneyInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.MD5Util;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.zhilianerecharge.rechargeinteface.ZhiLianStartRechargeInteface;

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

public class ChargePileActivity extends BaseActivity{

    private String userId;
    private TextView  tv_site,tv_address_name;
    private Button  btn_start_charge;
    private String siteCode;//站号
    private String addressName;//地址
    private String siteId;//EMI
    private String port;//空闲端口
    /**
     * Set only by a getMoney response with flag 1. Until that arrives it stays 0.0, and a start
     * request sent in that window carries "0.0".
     */
    private double money;//账户余额
    /**
     * Status string from the extras, checked against idle, connected, stop, charging and stopped
     * when the start button is pressed.
     */
    private String SiteStatus;
    private boolean isOnline;

    //传过来的条码的key
    public static final String getChargedSiteCode = "getChargedSiteCode";
    //传过来地址的key
    public static final String getChargedSiteName = "getChargedSiteName";
    //传过来EMI的key
    public static final String getChargedSiteId = "getChargedSiteId";
    //传过来空闲端口的key
    public static final String getChargedSiteNum = "getChargedSiteNum";
    //是否在线
    public static final String getChargedSiteStatusIsOnline = "getChargedSiteStatusIsOnline";
    //传过来槍场的状態
    public static final String getChargedSiteStatus = "getChargedSiteStatus";
    private Dialog mDialog;
    private RelativeLayout layout_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_pile);

        ImmersionBar.with(this).statusBarColor(R.color.status_color2).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText("");
        layout_head =  (RelativeLayout) findViewById(R.id.layout_head);
        layout_head.setBackgroundColor(getResources().getColor(R.color.status_color2));

        siteCode = getIntent().getStringExtra(getChargedSiteCode);
        addressName = getIntent().getStringExtra(getChargedSiteName);
        siteId = getIntent().getStringExtra(getChargedSiteId);
        port = getIntent().getStringExtra(getChargedSiteNum);
        // When the extra is absent the gun counts as online, so only an explicit false blocks the
        // start.
        isOnline = getIntent().getBooleanExtra(getChargedSiteStatusIsOnline,true);
        SiteStatus = getIntent().getStringExtra(getChargedSiteStatus);


        initUI();
        // onResume runs after onCreate, so userId is already set when getMoney first sends it.
        userId = Utils.getUserId(ChargePileActivity.this);
        if ("".equals(userId)) {

        }
    }

    private void initUI() {
        btn_start_charge = (Button) findViewById(R.id.btn_start_charge);
        tv_site = (TextView) findViewById(R.id.tv_site);
        tv_address_name = (TextView) findViewById(R.id.tv_address_name);
        tv_site.setText(siteCode);
        tv_address_name.setText(addressName);
        tv_title.setText(getString(R.string.charging_gun));

        btn_start_charge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline gun is refused with a toast before its status is looked at.
                if (isOnline){
                    // The status extra has to be present whenever the gun is online, because
                    // equals is called on it directly. idle and connected start charging, and so
                    // does any unlisted status such as an error code, through the last else. stop,
                    // charging and stopped only show a toast.
                    if (SiteStatus.equals("idle")) {
                        ZhiLianStartRecharge(siteId);
                    }else if (SiteStatus.equals("connected")){
                        ZhiLianStartRecharge(siteId);
                    }else if (SiteStatus.equals("stop")){
                        //防误操作,充电桩停止、充电中、已停止时提示
                        Toast.makeText(ChargePileActivity.this, getString(R.string.charging_gun_device_no_idle_for_put_gun) , Toast.LENGTH_SHORT).show();
                    }else if (SiteStatus.equals("charging")){
                        Toast.makeText(ChargePileActivity.this, getString(R.string.charging_gun_device_no_idle_for_charging) , Toast.LENGTH_SHORT).show();
                    }else if (SiteStatus.equals("stopped")){
                        Toast.makeText(ChargePileActivity.this, getString(R.string.charging_gun_device_no_idle_for_put_gun) , Toast.LENGTH_SHORT).show();
                    }else {
                        //错误码不做限制给这个值也给充电时能进去
                        ZhiLianStartRecharge(siteId);
                    }
                }else {
                    Toast.makeText(ChargePileActivity.this, getString(R.string.charging_gun_device_offline_please_change_gun) , Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMoney();
    }

    /**
     *  开始充电
     */
    public void ZhiLianStartRecharge(String qr_code) {
        // The loading dialog is kept in mDialog so that both callbacks below can dismiss it.
        mDialog = DialogTools.createLoaDialog(ChargePileActivity.this);
        mDialog.show();
        // Values are Objects because port goes in as an Integer. The map is built as a HashMap, so
        // the cast when signing holds.
        Map<String, Object> params = new HashMap<>();
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        SharedPreferences sp = sharedPreferencesUtils.getSharedPreferences(this);
        params.put("userId",userId);
        params.put("qr_code",qr_code);
        params.put("accessType","1");
        // Sends the balance as text, for example 12.5 becomes "12.5". It is whatever getMoney last
        // stored.
        params.put("money",money+"");
        // port must be a decimal string; Integer.parseInt turns "2" into 2.
        params.put("port", Integer.parseInt(port));
        // The phone number comes from shared preferences, with an empty string when none is
        // stored.
        params.put("tel",sp.getString("telephone", ""));
        params.put("accessKeyId","YOUR_ACCESS_KEY_ID");
        // The signature covers every field added before this point. It is hashed with MD5 and
        // added last, so the sign field is not part of its own input, and a field added after this
        // line would go out unsigned.
        String sign = SignHelp.getSignObject((HashMap<String, Object>) params);
        String md5Sign = MD5Util.getMD5(sign);
        params.put("sign", md5Sign);
        RequestBody body = RetrofitUtils.getRequestBodyZhiLianObj(params);
        Log.e("ZhiLianStartRecharge",body.toString());
        // No converter is added, so the interface returns a raw ResponseBody and the JSON is
        // parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder() .baseUrl(Constants.CHONGDIANZHUANG_UID)
                .build();
        final ZhiLianStartRechargeInteface mZhiLianRechargeInteface = retrofit.create(ZhiLianStartRechargeInteface.class);
        Call<ResponseBody> call= mZhiLianRechargeInteface.ZhiLianStartRecharge(body);
        call.enqueue(new retrofit2.Callback<ResponseBody>(){

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog is dismissed first, so every path below, including a null body or a
                // parse error, clears the spinner.
                mDialog.dismiss();
                ResponseBody responseBody = response.body();
                // Retrofit gives a null body for a non-2xx response, which is reported like a
                // network failure.
                if (responseBody == null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    String string = responseBody.string();
                    Log.e("RegisterActivityTrue",""+string);
                    JSONObject json = new JSONObject(string);
                    // getInt throws when flag is missing or not numeric, and that ends in the
                    // JSONException branch with the network toast.
                    int flag = json.getInt("flag");
                    if (flag == 1){
                        // The result string is the charge id that the progress screen sends back
                        // as chargeId. finish removes this screen, so pressing back from the
                        // progress screen does not return here.
                        String billId = json.getString("result");
                        Log.e("CaptureActivity", billId);
                        Intent intent = new Intent(ChargePileActivity.this, ChargeProcessActivity.class);
                        intent.putExtra(ChargeProcessActivity.CHARGE_BILLID, billId);
                        startActivity(intent);
                        finish();
                    }else {
                        // optString gives "" when msg is absent, so the toast can be empty.
                        Toast.makeText(ChargePileActivity.this, json.optString("msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mDialog.dismiss();
                Toast.makeText(getApplicationContext(), getString(R.string.network_notify),Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 获取用户金额
     */
    public void getMoney() {
        // The balance request carries only the user id and is not signed.
        Map<String, String> params = new HashMap<>();
        params.put("userId",userId);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder() .baseUrl(Constants.BASE_URL)
                .build();
        final GetmoneyInterface getMoneyInterface = retrofit.create(GetmoneyInterface.class);
        Call<ResponseBody> call = getMoneyInterface.getMoney(body);
        call.enqueue(new retrofit2.Callback<ResponseBody>(){

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                ResponseBody responseBody = response.body();
                // A null body is ignored without a message, and money keeps its previous value.
                if (responseBody == null) {
                    return;
                }
                try {
                    String string = responseBody.string();
                    Log.e("RegisterActivityTrue",""+string);
                    JSONObject json = new JSONObject(string);
                    int flag = json.getInt("flag");
                    // Only flag 1 updates the balance. Other flags leave it unchanged without a
                    // message, while a transport failure does show a toast.
                    if (flag == 1){
                        JSONObject jsonObject = json.getJSONObject("data");
                        money = jsonObject.getDouble("money");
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
