/*
 * Shows a monthly parking rental order built from the launching intent's extras. It pays for the
 * order through one of three channels chosen by mutually exclusive checkboxes: Alipay, WeChat, or
 * the xiaomao path. Each channel posts the order fields to a backend endpoint through Retrofit and
 * reads a JSON reply whose "flag" of 0 means rejection with a "msg"; any other flag moves on to
 * the payment step. All three share the loading dialog held in the dialog field, shown before each
 * request and closed by the callbacks once a reply is read or the call fails. Finishing with
 * RESULT_OK tells the caller the order completed: Alipay does it through onSussess, xiaomao after
 * the user confirms the success dialog, and WeChat through a SharedPreferences flag that onStart
 * or onResume consumes when the activity comes back to the foreground.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.AliRenewMemPayInterface;
import com.lannotor.intelliparking.service.SmallPayInterface;
import com.lannotor.intelliparking.service.WxRenewMemPay;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.pay.AliPayUtil2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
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
 * Implements AliPayUtil2.AliPayInfauce so it can be registered as the listener of the Alipay
 * helper; onSussess and onError below are those callbacks.
 */
public class DingDanActivity extends BaseActivity implements View.OnClickListener, AliPayUtil2.AliPayInfauce {

    private TextView car_message_tv;  //车牌号
    private TextView park_name_tv;//停车场名称
    private TextView start_time_tv;//开始时间
    private TextView month_long_tv;//月租时长
    private TextView money_tv;//租金

    private ButtonBgUi ding_pay_bt;

    /**
     * At most one of these three boxes stays checked, which their change listeners enforce; all
     * three may also be unchecked, and then the pay button does nothing.
     */
    private CheckBox ding_radio_zfb;//支付宝
    private CheckBox ding_radio_weixin;//微信
    private CheckBox ding_radio_xiaomao;//小猫支付

    private RelativeLayout ding_zfb_ray;
    private RelativeLayout ding_weixin_ray;
    private RelativeLayout ding_xiaomao_ray;
    /**
     * Result dialog of the xiaomao path, kept in a field so its own confirm button listener can
     * dismiss it.
     */
    private Dialog mDialog;


    //接收值
    private String money;
    /**
     * Order values copied from the launching intent's extras in initView; they are shown on screen
     * and sent with each payment request.
     */
    private String StartDate;
    private String MonthNumber;
    private String parkName;
    private String parkId;
    private String UserType;
    private String licenseNumber;

    /**
     * Filled only by XiaoMaoPay; the Alipay and WeChat paths read the same preference into a local
     * instead.
     */
    private String userId;
    /**
     * Loading dialog shared by all payment paths; XiaoMaoPay replaces it with a fresh
     * non-cancelable one before its request.
     */
    protected Dialog dialog;
    protected String order_str;
    /**
     * Request code matched in onActivityResult; a RESULT_OK reply under it finishes this activity
     * with RESULT_OK too.
     */
    private static final int XIAOMAOPAYREQUEST = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ding_dan_activity);
        ImmersionBar.with(this).
                statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.dingdan_determine));
        initView();

    }

    private void initView() {
        ding_pay_bt = (ButtonBgUi) findViewById(R.id.ding_pay_bt);
        ding_pay_bt.setOnClickListener(this);
        car_message_tv = (TextView) findViewById(R.id.car_message_tv);
        park_name_tv = (TextView) findViewById(R.id.park_name_tv);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        month_long_tv = (TextView) findViewById(R.id.month_long_tv);
        money_tv = (TextView) findViewById(R.id.money_tv);

        // A missing extra comes back as null, which setText shows as empty but which the string
        // concatenations below turn into the text "null".
        Intent intent = getIntent();
        money = intent.getStringExtra("money");
        StartDate = intent.getStringExtra("StartDate");
        MonthNumber = intent.getStringExtra("MonthNumber");
        parkName = intent.getStringExtra("ParkName");
        parkId = intent.getStringExtra("ParkId");
        UserType = intent.getStringExtra("UserType");
        licenseNumber = intent.getStringExtra("licenseNumber");
        car_message_tv.setText(licenseNumber);//设置 车牌
        park_name_tv.setText(parkName);  //设置停车 名称
        start_time_tv.setText(StartDate); //设置开始时间
        // The month count gets a unit suffix from resources and money gets a currency prefix, both
        // by plain string concatenation.
        month_long_tv.setText(MonthNumber + getString(R.string.ding_dan_month)); //设置月租时长
        money_tv.setText(getString(R.string.monthcard_chines_yuan) + money); //设置钱

        ding_radio_zfb = (CheckBox) getViewById(R.id.ding_radio_zfb);
        // When this box becomes checked it clears the other two; their listeners then see an
        // unchecked box and do nothing, so the chain stops after one round. Setting this box to
        // true again fires no second event because its state does not change.
        ding_radio_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (ding_radio_zfb.isChecked()) {
                    ding_radio_zfb.setChecked(true);
                    ding_radio_weixin.setChecked(false);
                    ding_radio_xiaomao.setChecked(false);
                }
            }
        });
        ding_radio_weixin = (CheckBox) getViewById(R.id.ding_radio_weixin);
        ding_radio_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (ding_radio_weixin.isChecked()) {
                    ding_radio_zfb.setChecked(false);
                    ding_radio_weixin.setChecked(true);
                    ding_radio_xiaomao.setChecked(false);
                }
            }
        });
        ding_radio_xiaomao = (CheckBox) getViewById(R.id.ding_radio_xiaomao);
        ding_radio_xiaomao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (ding_radio_xiaomao.isChecked()) {
                    ding_radio_xiaomao.setChecked(true);
                    ding_radio_zfb.setChecked(false);
                    ding_radio_weixin.setChecked(false);
                }
            }
        });
        // Tapping a whole row toggles its checkbox, which in turn runs that box's listener, so
        // selecting a row also clears the other two.
        ding_zfb_ray = (RelativeLayout) findViewById(R.id.ding_zfb_ray);
        ding_zfb_ray.setOnClickListener(this);
        ding_weixin_ray = (RelativeLayout) findViewById(R.id.ding_weixin_ray);
        ding_weixin_ray.setOnClickListener(this);
        ding_xiaomao_ray = (RelativeLayout) getViewById(R.id.ding_xiaomao_ray);
        ding_xiaomao_ray.setOnClickListener(this);
        // Built once here and reused by the Alipay and WeChat paths.
        dialog = DialogTools.createLoaDialog(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        SharedPreferencesUtils spu = new SharedPreferencesUtils();
        SharedPreferences sp = spu.getSharedPreferences(this);
        // The WeChat path sets this flag after handing the request to the WeChat app. When the
        // activity comes back, the flag is removed first so a later visit is not closed at once,
        // and then the activity finishes with RESULT_OK. The flag records only that a request was
        // sent; no payment result is read here.
        if (sp.getBoolean("dingdanactivity", false)) {
            sp.edit().remove("dingdanactivity").commit();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferencesUtils spu = new SharedPreferencesUtils();
        SharedPreferences sp = spu.getSharedPreferences(this);
        // Repeats the onStart check; because the flag is removed on first use, only one of the two
        // finishes the activity.
        if (sp.getBoolean("dingdanactivity", false)) {
            sp.edit().remove("dingdanactivity").commit();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Row taps toggle rather than set, so tapping the row of the selected method clears
            // the choice.
            case R.id.ding_weixin_ray:
                if (ding_radio_weixin.isChecked()) {
                    ding_radio_weixin.setChecked(false);
                } else {
                    ding_radio_weixin.setChecked(true);
                }
                break;
            case R.id.ding_zfb_ray:
                if (ding_radio_zfb.isChecked()) {
                    ding_radio_zfb.setChecked(false);
                } else {
                    ding_radio_zfb.setChecked(true);
                }
                break;
            case R.id.ding_xiaomao_ray:
                if (ding_radio_xiaomao.isChecked()) {
                    ding_radio_xiaomao.setChecked(false);
                } else {
                    ding_radio_xiaomao.setChecked(true);
                }
                break;
            // The box listeners keep at most one box checked, so at most one of the three payment
            // branches below runs per tap.
            case R.id.ding_pay_bt:
                //点击支付
                if (ding_radio_weixin.isChecked()) {
                    goWxPayTest();  //微信支付
                }
                if (ding_radio_zfb.isChecked()) {
                    dialog.show();
                    final AliPayUtil2 alipay = new AliPayUtil2(this);
                    // 支付宝
                    SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getIntance();
                    // Read from the shared preferences under "user_id"; an empty string is sent
                    // when the key is absent.
                    String userId = sharedPreferencesUtils.getSharedPreferences(DingDanActivity.this).getString("user_id", "");


                    HashMap<String, String> pay_map = new HashMap<>();
                    pay_map.put("userId", userId);
                    pay_map.put("money", money);
                    pay_map.put("ParkId", parkId);
                    pay_map.put("ParkName", parkName);
                    // Appends a midnight time of day to StartDate before sending; the WeChat and
                    // xiaomao requests do the same.
                    pay_map.put("StartDate", StartDate + " 00:00:00");
                    pay_map.put("MonthNumber", MonthNumber);
                    pay_map.put("UserType", UserType);
                    pay_map.put("licenseNumber", licenseNumber);
                    RequestBody body = RetrofitUtils.getRequestBody(pay_map);
                    // A new Retrofit instance without a converter, so the call yields a raw
                    // ResponseBody that is parsed by hand with org.json.
                    Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
                    AliRenewMemPayInterface alipayRechange = retrofit.create(AliRenewMemPayInterface.class);
                    Call<ResponseBody> call = alipayRechange.aliRenewMemPay(body);
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            ResponseBody body = response.body();
                            // Retrofit gives a null body for non-2xx responses, so a server error
                            // is reported with the same network notice as a failed call.
                            if (body == null) {
                                dialog.dismiss();
                                Toast.makeText(DingDanActivity.this.getApplicationContext(),
                                        getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                                return;
                            }
                            try {
                                // string() reads the whole body once; the raw reply is logged
                                // before parsing.
                                String string = body.string();
                                Log.e("RegisterActivityTrue", "" + string);
                                JSONObject jsonObject = new JSONObject(string);
                                // optInt yields 0 when "flag" is missing or not numeric, so such a
                                // reply is treated like an explicit rejection, and its "msg"
                                // (empty if absent) is shown.
                                int s = jsonObject.optInt("flag");
                                if (s == 0) {
                                    dialog.dismiss();
                                    Toast.makeText(DingDanActivity.this.getApplicationContext(),
                                            jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                } else {
                                    dialog.dismiss();
                                    String info = jsonObject.optString("result");
                                    // The server's "result" string is handed to the Alipay helper
                                    // as is; the activity registers itself first so the helper can
                                    // report back through onSussess or onError.
                                    alipay.setListener(DingDanActivity.this);
                                    alipay.pay(info);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            dialog.dismiss();
                            Toast.makeText(DingDanActivity.this.getApplicationContext(),
                                    getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                        }
                    });

                }
                // The xiaomao path creates and manages its own loading dialog.
                if (ding_radio_xiaomao.isChecked()) {
                    // 小猫支付
                    this.XiaoMaoPay();
                }
                break;
            default:
                break;
        }
    }


    //小猫支付
    public void XiaoMaoPay() {
        // Replaces the shared dialog field with a new loading dialog that the back key cannot
        // dismiss, so the user waits for the reply; the callbacks dismiss this instance through
        // the same field.
        dialog = DialogTools.createLoaDialog(this);
        dialog.setCancelable(false);
        dialog.show();
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getIntance();
        userId = sharedPreferencesUtils.getSharedPreferences(this).getString("user_id", "");
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("money", money);
        params.put("ParkId", parkId);
        params.put("ParkName", parkName);
        params.put("StartDate", StartDate + " 00:00:00");
        params.put("MonthNumber", MonthNumber);
        params.put("UserType", UserType);
        params.put("licenseNumber", licenseNumber);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        SmallPayInterface alipayRechange = retrofit.create(SmallPayInterface.class);
        Call<ResponseBody> call = alipayRechange.smallPay(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The loading dialog is closed before any parsing, so a reply that fails to parse
                // leaves no dialog open, only the logged stack trace.
                dialog.dismiss();
                ResponseBody body = response.body();
                if (body == null) {
                    Toast.makeText(DingDanActivity.this.getApplicationContext(),
                            getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    String string = body.string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // A flag of 0 (or a missing flag) shows the server's message in a dialog whose
                    // button only closes it, leaving the order open for another try. Any other
                    // flag shows the message with a button that completes the order. getString
                    // throws JSONException when "msg" is absent, which is caught below, and then
                    // nothing is shown.
                    int s = jsonObject.optInt("flag");
                    if (s == 0) {
                        mDialog = DialogTools.createDialog11(DingDanActivity.this, R.drawable.skyblue_editpage_image_remove,
                                jsonObject.getString("msg"), getString(R.string.all_deteermine), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mDialog.dismiss();
                                    }
                                });
                        mDialog.show(); // 提交失败
                    } else {
                        mDialog = DialogTools.createDialog11(DingDanActivity.this, R.drawable.skyblue_platform_checked,
                                jsonObject.getString("msg"), getString(R.string.all_deteermine), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mDialog.dismiss();
                                        // Reports success to the caller only after the user
                                        // acknowledges the server's message.
                                        setResult(Activity.RESULT_OK);
                                        finish();
                                    }
                                });
                        mDialog.show();// 提交成功
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(DingDanActivity.this.getApplicationContext(),
                        getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result code leaves the activity open.
        if (requestCode == XIAOMAOPAYREQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 微信支付
     */
    private void goWxPayTest() {
        // Shown here and closed by the response branches or by onFailure.
        dialog.show();
        HashMap<String, String> wx_map = new HashMap<>();
        // Sent as "ip"; the value is null when no non-loopback IPv4 address is found, and the map
        // then holds null for that key.
        String ip = GetHostIp();
        SharedPreferencesUtils sharedPreferencesUtils = SharedPreferencesUtils.getIntance();
        String userId = sharedPreferencesUtils.getSharedPreferences(this).getString("user_id", "");
        wx_map.put("ip", ip);
        wx_map.put("userId", userId);
        // Scales money by 100 and rounds to the nearest whole unit: "12.5" becomes 1250.0, and
        // because the rounded long is stored in a double, the text sent is "1250.0". money must
        // parse as a decimal number, since parseDouble throws on null or other text.
        double amount = Math.round(Double.parseDouble(money) * 100);
        wx_map.put("money", amount + "");
        wx_map.put("ParkId", parkId);
        wx_map.put("ParkName", parkName);
        wx_map.put("StartDate", StartDate + " 00:00:00");
        wx_map.put("MonthNumber", MonthNumber);
        wx_map.put("UserType", UserType);
        wx_map.put("licenseNumber", licenseNumber);

        RequestBody body = RetrofitUtils.getRequestBody(wx_map);
        // Unlike the other two paths, this request goes to NOTJS_BASE_URL.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.NOTJS_BASE_URL).build();
        WxRenewMemPay rechange = retrofit.create(WxRenewMemPay.class);
        Call<ResponseBody> call = rechange.renewWxRechange(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody body = response.body();
                if (body == null) {
                    dialog.dismiss();
                    Toast.makeText(DingDanActivity.this.getApplicationContext(),
                            getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    String string = body.string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    int s = jsonObject.optInt("flag");
                    if (s == 0) {
                        dialog.dismiss();
                        Toast.makeText(DingDanActivity.this.getApplicationContext(),
                                jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        // The "data" object carries the PayReq fields under the names read below;
                        // optString turns each missing field into an empty string.
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        dialog.dismiss();
                        IWXAPI iwxapi = WXAPIFactory.createWXAPI(DingDanActivity.this, jsonObject1.optString("appid"), true);
                        PayReq payReq = new PayReq();
                        payReq.appId = jsonObject1.optString("appid"); // 应用得到的
                        payReq.partnerId = jsonObject1.optString("partnerid");//商户号 微信分配
                        payReq.prepayId = jsonObject1.optString("prepayid");//预支付订单
                        payReq.nonceStr = jsonObject1.optString("noncestr"); //随机串
                        payReq.timeStamp = jsonObject1.optString("timestamp");//时间戳
                        payReq.packageValue = jsonObject1.optString("package");//扩展字段
                        payReq.sign = jsonObject1.optString("paySign");//签名
                        // sendReq hands the request to the WeChat app. The preference flag written
                        // next is what later closes this activity in onStart or onResume, and
                        // commit writes it synchronously before the callback returns.
                        iwxapi.sendReq(payReq);
                        SharedPreferencesUtils spu = new SharedPreferencesUtils();
                        SharedPreferences sp = spu.getSharedPreferences(DingDanActivity.this);
                        sp.edit().putBoolean("dingdanactivity", true).commit();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(DingDanActivity.this.getApplicationContext(),
                        getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 获取手机ip地址
     *
     * @return ip地址
     */
    private String GetHostIp() {
        // Walks every network interface and each of its addresses in enumeration order, and
        // returns the first IPv4 address that is not loopback.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()
                            && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Reached when no interface has such an address or when listing the interfaces throws
        // SocketException.
        return null;
    }

    @Override
    public void onSussess() {
        // Alipay success shows a short notice, reports RESULT_OK to the caller and closes the
        // activity.
        Toast.makeText(this, getString(R.string.dingdan_pay_success), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError() {
        // Alipay failure keeps the activity open so the user can pick a method and pay again.
        Toast.makeText(this, getString(R.string.dingdan_pay_failed_please_try_again), Toast.LENGTH_SHORT).show();
    }
}
