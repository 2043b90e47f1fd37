/*
 * Runs the balance top-up screen. It shows the current balance, a grid of preset amounts, a
 * picture carousel and four payment-method check boxes, of which at most one is checked at a time.
 * When the pay button is pressed, it sends a Retrofit request for the chosen method and passes the
 * server's reply to the matching payment SDK or to a web view. onCreate wires the views, loads the
 * presets and, for a logged-in user, the carousel; onResume and onNewIntent fetch the balance
 * again each time the screen returns. The shared field money is parsed from the amount box just
 * before each request, and the single loading dialog is shown before a payment request and
 * dismissed on every reply or failure path.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.came.viewbguilib.ButtonBgUi;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.CircleIndicator;
import com.lannotor.intelliparking.activity.adapter.LoopViewPager;
import com.lannotor.intelliparking.activity.adapter.PicAdapterRechange;
import com.lannotor.intelliparking.activity.adapter.PricePackageAdapter;
import com.lannotor.intelliparking.activity.enity.PicMessageEnity;
import com.lannotor.intelliparking.activity.home.MoneyGreementActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.AlipayRechange;
import com.lannotor.intelliparking.service.AvBankPay;
import com.lannotor.intelliparking.service.GetmoneyInterface;
import com.lannotor.intelliparking.service.PicGoodsInfoRechargeInterface;
import com.lannotor.intelliparking.service.WxRechange;
import com.lannotor.intelliparking.service.YinLianPay;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.widget.NoScrollGridView;
import com.lannotor.intelliparking.wxapi.WXPayEntryActivity;
import com.lannotor.pay.AliPayUtil2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity implements View
        .OnClickListener, AdapterView.OnItemClickListener, AliPayUtil2
        .AliPayInfauce {

    private NoScrollGridView noscrollgridview;
    private PricePackageAdapter mAdapter;
    private PicAdapterRechange mPicAdapter;
    private EditText recharge_et;
    private ButtonBgUi pay_bt;
    private CheckBox radio_zfb;
    private CheckBox radio_weixin;
    private CheckBox radio_yinlian;
    private CheckBox radio_ag_bank;
    private RelativeLayout zfb_ray;
    private RelativeLayout weixin_ray;
    private RelativeLayout yl_ray;
    protected Dialog dialog;
    private RelativeLayout ag_bank_ray;
    /**
     * Read once in onCreate. An empty string skips only the carousel request; getMoney and the
     * payment requests still send it as it is.
     */
    private String userId;
    /**
     * Amount parsed from recharge_et on each pay press. The WeChat branch multiplies it by 100;
     * the other branches send it unchanged.
     */
    private long money = 0;
    private TextView all_money_tv;
    /**
     * Preset amounts held in the same order as the grid cells, so onItemClick can map a cell
     * position straight to a list index.
     */
    private List<Integer> thedata;
    private TextView money_agreement_tv;
    private CheckBox money_agreement_cb;
    private Button no_card_yin_bt;
    private Resources resources;
    private ArrayList<PicMessageEnity> picMessageEnities;
    /**
     * Formats the balance with at least one integer digit and exactly two decimals, for example
     * 15.5 becomes "15.50".
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers holding a non-Activity context, such as a service or the
     * application, launch this screen.
     */
    public static void start(Context cx) {
        Intent intent = new Intent();
        intent.setClass(cx, RechargeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cx.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initGridViewData because it creates mAdapter. The dialog and
        // all_money_tv are also set here, before onResume's getMoney callback can touch them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_recharge_layout);
        resources = getResources();
        initView();
        //设置默认充值金额
        initGridViewData();
        //设置左右按钮状态
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText("优惠码");
        btn_right.setOnClickListener(this);
        all_money_tv = (TextView) findViewById(R.id.all_money_tv);
        money_agreement_tv = (TextView) findViewById(R.id.money_agreement_tv);
        money_agreement_tv.setOnClickListener(this);
        dialog = DialogTools.createLoaDialog(this);
        userId = Utils.getUserId(this);
        // The carousel is requested only when a user id is stored; the balance request in onResume
        // runs either way.
        if (!"".equals(userId)) {
            getCarouselData();
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        // When the existing instance is brought back with a new intent, the balance is fetched
        // again.
        super.onNewIntent(intent);
        getMoney();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getMoney();
    }

    /**
     * Finds every view and attaches its listener. The payment rows and the pay button report to
     * this activity's onClick, and the preset grid reports to onItemClick.
     */
    private void initView() {
        no_card_yin_bt = (Button) findViewById(R.id.no_card_yin_bt);
        no_card_yin_bt.setOnClickListener(this);
        money_agreement_cb = (CheckBox) findViewById(R.id.money_agreement_cb);
        money_agreement_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (money_agreement_cb.isChecked()) {
                    money_agreement_cb.setChecked(true);
                }
            }
        });
        // Tapping the amount box clears it and sets the grid selection to -1, so no preset stays
        // highlighted next to a typed amount.
        recharge_et = (EditText) findViewById(R.id.recharge_et);
        recharge_et.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                recharge_et.getText().clear();
                recharge_et.setCursorVisible(true);
                mAdapter.setSeclection(-1);
                mAdapter.notifyDataSetChanged();
            }

        });
        // DONE and NEXT hide the keyboard and cursor and return true to consume the action; any
        // other action returns false and gets the default handling.
        recharge_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(
                                v.getApplicationWindowToken(), 0);
                    }
                    recharge_et.setCursorVisible(false);
                    return true;
                }
                return false;
            }
        });
        tv_title.setText(resources.getString(R.string.recharge_balance_recharge));
        // Each payment box listener clears the other three boxes when its own box becomes checked.
        // Calling setChecked with the state a box already has fires no listener, so the chain of
        // calls stops after one round.
        radio_ag_bank = getViewById(R.id.radio_ag_bank);
        radio_ag_bank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (radio_ag_bank.isChecked()) {
                    radio_zfb.setChecked(false);
                    radio_weixin.setChecked(false);
                    radio_yinlian.setChecked(false);
                    radio_ag_bank.setChecked(true);
                }
            }
        });
        radio_zfb = getViewById(R.id.radio_zfb);
        radio_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (radio_zfb.isChecked()) {
                    radio_zfb.setChecked(true);
                    radio_weixin.setChecked(false);
                    radio_yinlian.setChecked(false);
                    radio_ag_bank.setChecked(false);
                }
            }
        });
        radio_yinlian = getViewById(R.id.radio_yinlian);
        radio_yinlian.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (radio_yinlian.isChecked()) {
                    radio_zfb.setChecked(false);
                    radio_weixin.setChecked(false);
                    radio_yinlian.setChecked(true);
                    radio_ag_bank.setChecked(false);
                }

            }
        });
        radio_weixin = getViewById(R.id.radio_weixin);
        radio_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (radio_weixin.isChecked()) {
                    radio_zfb.setChecked(false);
                    radio_weixin.setChecked(true);
                    radio_yinlian.setChecked(false);
                    radio_ag_bank.setChecked(false);
                }
            }
        });
        // Clicks on a whole payment row go to onClick, which toggles that row's box.
        zfb_ray = (RelativeLayout) findViewById(R.id.zfb_ray);
        zfb_ray.setOnClickListener(this);
        weixin_ray = (RelativeLayout) findViewById(R.id.weixin_ray);
        weixin_ray.setOnClickListener(this);
        yl_ray = (RelativeLayout) findViewById(R.id.yl_ray);
        yl_ray.setOnClickListener(this);
        ag_bank_ray = (RelativeLayout) findViewById(R.id.ag_bank_ray);
        ag_bank_ray.setOnClickListener(this);
        noscrollgridview = getViewById(R.id.noscrollgridview);
        noscrollgridview.setOnItemClickListener(this);
        pay_bt = getViewById(R.id.pay_bt);
        pay_bt.setOnClickListener(this);
        // The adapter is created here and filled later by initGridViewData. setSeclection on it
        // drives the highlighted cell.
        mAdapter = new PricePackageAdapter(this);
        noscrollgridview.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // A row tap toggles its box. If the box was checked, it is cleared and no method is
            // left selected; otherwise it is checked and the other three are cleared, which
            // repeats what the box's own listener does.
            case R.id.weixin_ray:
                if (radio_weixin.isChecked()) {
                    radio_weixin.setChecked(false);
                } else {
                    radio_weixin.setChecked(true);
                    radio_zfb.setChecked(false);
                    radio_yinlian.setChecked(false);
                    radio_ag_bank.setChecked(false);
                }
                break;
            case R.id.zfb_ray:
                if (radio_zfb.isChecked()) {
                    radio_zfb.setChecked(false);
                } else {
                    radio_zfb.setChecked(true);
                    radio_weixin.setChecked(false);
                    radio_yinlian.setChecked(false);
                    radio_ag_bank.setChecked(false);
                }
                break;
            case R.id.yl_ray:
                if (radio_yinlian.isChecked()) {
                    radio_yinlian.setChecked(false);
                } else {
                    radio_yinlian.setChecked(true);
                    radio_zfb.setChecked(false);
                    radio_weixin.setChecked(false);
                    radio_ag_bank.setChecked(false);
                }
                break;
            // Opens the promo code list from the title bar's right button.
            case R.id.btn_right://查看优惠码
                Intent private_info_promo_code_intent = new Intent(this, MyPromoCodeActivity.class);
                startActivity(private_info_promo_code_intent);
                break;
            case R.id.ag_bank_ray:
                if (radio_ag_bank.isChecked()) {
                    radio_ag_bank.setChecked(false);
                } else {
                    radio_ag_bank.setChecked(true);
                    radio_zfb.setChecked(false);
                    radio_yinlian.setChecked(false);
                    radio_weixin.setChecked(false);
                }
                break;
            // The checks run in this order: agreement box checked, amount not empty, amount not
            // zero, and a payment box checked. The first check that fails shows its toast and
            // stops.
            case R.id.pay_bt:
                recharge_et.setCursorVisible(false);
                if (money_agreement_cb.isChecked()) {
                    // Strips the R.string.recharge_yuan suffix that preset taps append. For
                    // example, picking 50 puts "50" plus the suffix in the box, and removing the
                    // suffix leaves "50", which parses to 50.
                    String S = recharge_et.getText().toString().trim().replace(getString(R.string.recharge_yuan), "");
                    if ("".equals(S)) {
                        Toast.makeText(getApplicationContext(), resources.getString(R.string.recharge_please_input_money), Toast.LENGTH_LONG).show();
                        return;
                    }
                    money = Long.parseLong(S);
                    // A zero amount is rejected with the less-than-one message.
                    if (money == 0) {
                        Toast.makeText(getApplicationContext(), resources.getString(R.string.recharge_can_not_be_less_than_one_yuan), Toast.LENGTH_LONG).show();
                        return;
                    }
                    if (radio_weixin.isChecked()) {
                        //微信支付接口
                        dialog.show();
                        HashMap<String, String> params = new HashMap<>();
                        // First non-loopback IPv4 address of the device, or null when none is
                        // found.
                        String ip = GetHostIp();
                        params.put("userId", userId);
                        params.put("ip", ip);
                        // This branch sends the amount times 100, so 50 goes out as "5000"; the
                        // other branches would send "50".
                        params.put("money", "" + money * 100);
                        RequestBody body = RetrofitUtils.getRequestBody(params);
                        // Each press builds a new Retrofit instance. This branch uses
                        // NOTJS_BASE_URL, while the Alipay branch, the UnionPay branch and the
                        // balance request use BASE_URL.
                        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.NOTJS_BASE_URL).build();
                        WxRechange rechange = retrofit.create(WxRechange.class);
                        final Call<ResponseBody> call = rechange.wxRechange(body);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    // A missing body is turned into an IOException so it takes the
                                    // same catch path as a read error, ending in onFailure's
                                    // dismiss and network toast.
                                    if (response.body() == null) {
                                        throw new IOException("HTTP " + response.code());
                                    }
                                    String string = response.body().string();
                                    Log.e("RegisterActivityTrue", "" + string);
                                    JSONObject jsonObject = new JSONObject(string);
                                    int s = jsonObject.optInt("flag");
                                    // optInt gives 0 when flag is absent or not a number, so such
                                    // replies are handled like an explicit refusal and show the
                                    // server's msg.
                                    if (s == 0) {
                                        dialog.dismiss();
                                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                    } else {
                                        // goWxPayTest dismisses the dialog itself on both of its
                                        // paths.
                                        goWxPayTest(jsonObject);
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // The callback's own onFailure is called directly, so parse
                                    // errors and network errors give the user the same message.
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
                    } else if (radio_zfb.isChecked()) {
                        // Created before the request and captured as final so the response
                        // callback can pass it the order string.
                        final AliPayUtil2 alipay = new AliPayUtil2(this);
                        //支付宝充值
                        dialog.show();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("money", "" + money);
                        RequestBody body = RetrofitUtils.getRequestBody(params);
                        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
                        AlipayRechange alipayRechange = retrofit.create(AlipayRechange.class);
                        Call<ResponseBody> call = alipayRechange.alipayRechange(body);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    if (response.body() == null) {
                                        throw new IOException("HTTP " + response.code());
                                    }
                                    String string = response.body().string();
                                    Log.e("RegisterActivityTrue", "" + string);
                                    JSONObject jsonObject = new JSONObject(string);
                                    int s = jsonObject.optInt("flag");
                                    if (s == 0) {
                                        dialog.dismiss();
                                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                                    } else {
                                        dialog.dismiss();
                                        // getString throws when result is missing. That
                                        // JSONException is routed to onFailure, so the user sees
                                        // the network message.
                                        String info = jsonObject.getString("result");
                                        // Registers this activity so AliPayUtil2 reports back
                                        // through onSussess and onError below.
                                        alipay.setListener(RechargeActivity.this);
                                        alipay.pay(info);
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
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
                    } else if (radio_yinlian.isChecked()) {

                        // 银联支付
                        dialog.show();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("userId", userId);
                        params.put("money", "" + money);
                        RequestBody body = RetrofitUtils.getRequestBody(params);
                        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
                        YinLianPay yinLianPay = retrofit.create(YinLianPay.class);
                        Call<ResponseBody> call = yinLianPay.yinlianRechange(body);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    if (response.body() == null) {
                                        throw new IOException("HTTP " + response.code());
                                    }
                                    String string = response.body().string();
                                    Log.e("RegisterActivityTrue", "" + string);
                                    JSONObject jsonObject = new JSONObject(string);
                                    int s = jsonObject.optInt("flag");
                                    // optString returns an empty string when msg is missing, and
                                    // the failure text from resources fills that gap.
                                    String msg = jsonObject.optString("msg");
                                    if (s == 0) {
                                        if (msg == null || msg.isEmpty()) {
                                            msg = resources.getString(R.string.recharge_pay_failure);
                                        }
                                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                    } else {
                                        // The server's result value is passed to
                                        // UPPayAssistEx.startPay together with the fixed mode
                                        // string.
                                        String tn = jsonObject.optString("result");
                                        String serverMode = "00";
                                        UPPayAssistEx.startPay(RechargeActivity.this, null, null, tn, serverMode);
                                    }
                                    // Dismissed once after either branch, rather than inside each
                                    // branch as the WeChat and Alipay paths do.
                                    dialog.dismiss();
                                } catch (IOException e) {
                                    e.printStackTrace();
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
                    } else if (radio_ag_bank.isChecked()) {
                        // This branch names its fields smallId and amount instead of userId and
                        // money.
                        dialog.show();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("smallId", userId);
                        params.put("amount", "" + money);
                        RequestBody body = RetrofitUtils.getRequestBody(params);
                        // The base URL comes from the lannotor.server system property and falls
                        // back to the built-in default when the property is unset.
                        Retrofit retrofit = new Retrofit.Builder().baseUrl(System.getProperty("lannotor.server", "http://192.168.2.133:8090/")).build();
                        AvBankPay yinLianPay = retrofit.create(AvBankPay.class);
                        Call<ResponseBody> call = yinLianPay.abcbank(body);
                        call.enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                try {
                                    if (response.body() == null) {
                                        throw new IOException("HTTP " + response.code());
                                    }
                                    String string = response.body().string();

                                    if (string != null) {
                                        Log.e("RegisterActivityTrue", "" + string);
                                        JSONObject jsonObject = new JSONObject(string);
                                        int s = jsonObject.optInt("flag");
                                        String msg = jsonObject.optString("msg");
                                        if (s == 0) {
                                            if (msg == null || msg.isEmpty()) {
                                                msg = resources.getString(R.string.recharge_pay_failure);
                                            }
                                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                        } else {
                                            // The paymentURL value is opened in UnifyWebView
                                            // through the httpUrl extra; if the key is missing,
                                            // the web view receives an empty string.
                                            String tn = jsonObject.optString("paymentURL");
                                            Intent intent = new Intent(RechargeActivity.this, UnifyWebView.class);
                                            intent.putExtra("httpUrl", tn);
                                            startActivity(intent);
                                        }
                                    }
                                    dialog.dismiss();
                                } catch (IOException e) {
                                    e.printStackTrace();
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
                    } else {
                        // Reached when the agreement is accepted but no payment box is checked.
                        Toast.makeText(this, resources.getString(R.string.recharge_please_select_the_recharging_method), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // An unchecked agreement box blocks every payment method before the amount is
                    // even read.
                    Toast.makeText(this, resources.getString(R.string.recharge_please_read_the_recharge_agreement), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.no_card_yin_bt:
                goNoCardPay();
                break;
            case R.id.money_agreement_tv:
                Intent intent = new Intent(this, MoneyGreementActivity.class);
                startActivity(intent);
                break;
        }

    }

    //无卡支付
    private void goNoCardPay() {
        // Builds a page address from the telephone and password stored in shared preferences, each
        // defaulting to an empty string. Both values pass through Uri.encode so characters such as
        // & or spaces cannot break the query, and the page opens in UnifyWebView.
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        SharedPreferences sp = sharedPreferencesUtils.getSharedPreferences(this);
        String password = sp.getString("password", "");
        String phone = sp.getString("telephone", "");
        String url = "https://api.payhost.example/UnionPay/login.html?u=" + Uri.encode(phone)
                + "&p=" + Uri.encode(password);
        Intent intent = new Intent(this, UnifyWebView.class);
        intent.putExtra("httpUrl", url);
        startActivity(intent);
    }

    private void goWxPayTest(JSONObject jsonObject) {
        // Dismisses the dialog before checking data, so both the missing-data path and the payment
        // path close it.
        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
        dialog.dismiss();
        if (jsonObject1 == null) {
            Toast.makeText(getApplicationContext(), resources.getString(R.string.recharge_pay_failure), Toast.LENGTH_LONG).show();
            return;
        }
        // The API object is created with the appid from the same data object that fills the
        // PayReq, so the two always agree.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, jsonObject1
                .optString("appid"), true);
        PayReq payReq = new PayReq();
        // Each PayReq field is copied from the matching key in data; the signature comes from the
        // app_signature key.
        payReq.appId = jsonObject1.optString("appid");
        payReq.partnerId = jsonObject1.optString("partnerid");
        payReq.prepayId = jsonObject1.optString("prepayid");
        payReq.nonceStr = jsonObject1.optString("noncestr");
        payReq.timeStamp = jsonObject1.optString("timestamp");
        payReq.packageValue = jsonObject1
                .optString("package");
        payReq.sign = jsonObject1
                .optString("app_signature");
        // WXPayEntryActivity is started before sendReq hands the request to the WeChat SDK.
        Intent intent = new Intent(this, WXPayEntryActivity.class);
        startActivity(intent);
        iwxapi.sendReq(payReq);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the tapped cell to its preset. For example, position 2 gives 100, and the box shows
        // "100" plus the suffix that the pay button later strips.
        recharge_et.setText(String.valueOf(thedata.get(position)) + getString(R.string.recharge_yuan));
        recharge_et.setCursorVisible(false);
        // Highlights the tapped cell; tapping the amount box resets the highlight to -1.
        mAdapter.setSeclection(position);
        mAdapter.notifyDataSetChanged();
        // Hides the keyboard using the tapped cell's window token, whether or not the keyboard was
        // open.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    //默认数据
    private void initGridViewData() {
        // Four presets, 20, 50, 100 and 200, at grid positions 0 to 3. The same list is handed to
        // the adapter, so cell positions and list indexes match.
        thedata = new ArrayList<>();
        thedata.add(20);
        thedata.add(50);
        thedata.add(100);
        thedata.add(200);
        mAdapter.addData(thedata);
        mAdapter.notifyDataSetChanged();
    }

    //   获取设备ip
    private String GetHostIp() {
        // Walks interfaces and their addresses in enumeration order and returns the first address
        // that is both non-loopback and IPv4, skipping IPv6. It returns null when nothing matches
        // or when listing the interfaces throws SocketException, and the WeChat request then sends
        // that null as ip.
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        if (inetAddress instanceof Inet4Address) {
                            return inetAddress.getHostAddress().toString();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Nothing happens here, so a successful AliPayUtil2 payment shows no message on this screen.
     */
    @Override
    public void onSussess() {

    }

    @Override
    public void onError() {
        // Called by AliPayUtil2 when payment fails; it shows a short toast.
        Toast.makeText(this, resources.getString(R.string.recharge_alipay_failed_to_pay), Toast.LENGTH_SHORT).show();

    }

    //获取余额
    public void getMoney() {
        // Fetches the balance for the stored user id and writes it into all_money_tv. A missing
        // body is ignored silently, and parse errors are only logged, so the previous text stays.
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        GetmoneyInterface getMoneyInterface = retrofit.create(GetmoneyInterface.class);
        Call<ResponseBody> call = getMoneyInterface.getMoney(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        return;
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject json = new JSONObject(string);
                    // flag 1 shows the sum of money and giveMoney, flag 1000 asks the user to log
                    // in again, and any other flag shows a zero balance.
                    int flag = json.getInt("flag");
                    if (flag == 1) {
                        JSONObject usermoney = json.getJSONObject("data");
                        // This local money shadows the field of the same name and does not change
                        // it.
                        double money = usermoney.getDouble("money");
                        double giveMoney = usermoney.optDouble("giveMoney");
                        // For example, money 12.5 and giveMoney 3 sum to 15.5, which df shows as
                        // "15.50" between the balance label and the yuan suffix.
                        double allMonet = money + giveMoney;
                        all_money_tv.setText(resources.getString(R.string.recharge_current_balance) + df.format(allMonet) + resources.getString(R.string.recharge_yuan));
                    } else if (flag == 1000) {
                        all_money_tv.setText(resources.getString(R.string.recharge_please_log_in_again_and_try_again));
                    } else {
                        all_money_tv.setText(resources.getString(R.string.recharge_current_balance) + "0.00" + resources.getString(R.string.recharge_yuan));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Dismiss runs here even though this request never shows the dialog, so a failed
                // balance fetch also closes a loading dialog from a running payment request.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles any request code. It reads the pay_result extra and compares it without regard
        // to case; success, fail and cancel each show their toast, and any other value shows
        // nothing.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                Toast.makeText(this, resources.getString(R.string.recharge_pay_seccessful), Toast.LENGTH_SHORT).show();
            } else if (str.equalsIgnoreCase("fail")) {
                Toast.makeText(this, resources.getString(R.string.recharge_pay_failed), Toast.LENGTH_SHORT).show();
            } else if (str.equalsIgnoreCase("cancel")) {
                Toast.makeText(this, resources.getString(R.string.recharge_cancel_pay), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void getCarouselData() {
        // Requests the recharge carousel pictures with picType "2" and builds the slider from the
        // reply.
        HashMap<String, String> params = new HashMap<>();
        params.put("picType", "2");
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        PicGoodsInfoRechargeInterface picGoodsInfoRechargeInterface = retrofit.create(PicGoodsInfoRechargeInterface.class);
        Call<ResponseBody> call = picGoodsInfoRechargeInterface.picGoodsInfoRecharge(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        return;
                    }
                    String string = response.body().string();
                    Log.e("HomeActivity.class", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    int s = jsonObject.optInt("flag");
                    // On flag 0 the server's msg is shown, and addEmptyData still runs below, so
                    // the built-in pictures appear.
                    if (s == 0) {
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        // Each element of data becomes one PicMessageEnity carrying its
                        // createTime, goodsId, goodsHref and goodsPic. If data is an empty array,
                        // the list stays empty and addEmptyData replaces it with the defaults.
                        picMessageEnities = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            PicMessageEnity picMessageEnity = new PicMessageEnity();
                            picMessageEnity.setCreateTime(object.optString("createTime"));
                            picMessageEnity.setGoodsId(object.optString("goodsId"));
                            picMessageEnity.setGoodsHref(object.optString("goodsHref"));
                            picMessageEnity.setGoodsPic(object.optString("goodsPic"));
                            picMessageEnities.add(picMessageEnity);
                        }
                    }
                    addEmptyData();
                } catch (IOException e) {
                    // A read or parse error skips addEmptyData, so in that case the slider gets no
                    // adapter at all.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the built-in pictures are still set up before the toast.
                addEmptyData();
                Toast.makeText(getApplicationContext(), getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void addEmptyData() {
        // Falls back to three local entries when no server pictures were loaded. Each entry's
        // goodsPic holds a drawable resource id as text and setLocal(true) marks it as local, in
        // the order pic_home_01, pic_home_03, pic_home_02.
        if (picMessageEnities == null || picMessageEnities.size() <= 0) {
            picMessageEnities = new ArrayList<>();
            PicMessageEnity picMessageEnity = new PicMessageEnity();
            picMessageEnity.setGoodsPic(R.drawable.pic_home_01 + "");
            picMessageEnity.setGoodsHref("http://www.homepage.example.");
            picMessageEnity.setLocal(true);
            PicMessageEnity picMessageEnity1 = new PicMessageEnity();
            picMessageEnity1.setGoodsPic(R.drawable.pic_home_03 + "");
            picMessageEnity1.setGoodsHref("http://www.homepage.example.");
            picMessageEnity1.setLocal(true);
            PicMessageEnity picMessageEnity2 = new PicMessageEnity();
            picMessageEnity2.setGoodsPic(R.drawable.pic_home_02 + "");
            picMessageEnity2.setGoodsHref("http://www.homepage.example.");
            picMessageEnity2.setLocal(true);
            picMessageEnities.add(picMessageEnity);
            picMessageEnities.add(picMessageEnity1);
            picMessageEnities.add(picMessageEnity2);
        }
        // Binds whatever list is present to the looping pager, turns looping on and attaches the
        // dot indicator to the same pager.
        LoopViewPager viewpager = (LoopViewPager) findViewById(R.id.viewpager);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        mPicAdapter = new PicAdapterRechange(picMessageEnities, this);
        viewpager.setAdapter(mPicAdapter);
        viewpager.setLooperPic(true);
        indicator.setViewPager(viewpager);
        mPicAdapter.notifyDataSetChanged();
    }
}
