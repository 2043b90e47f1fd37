/*
 * Screen for buying per-use wash cards. It loads the card catalog from the backend and keeps only
 * cards of type 1, sorted into fast-wash (washType 1) and fine-wash (washType 2) groups. One group
 * at a time fills the grid, and the chosen card's price and code are kept in money and payCode. On
 * confirm, an order carrying those values goes to the backend, which returns data for either the
 * WeChat SDK or the Alipay helper. Every tap, tab switch and network response runs through the
 * same shared lists and fields.
 */
package com.lannotor.intelliparking.washcar;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.widget.NoScrollGridView;
import com.lannotor.intelliparking.wxapi.WXPayEntryActivity;
import com.lannotor.pay.AliPayUtil2;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 购买次卡的实现逻辑
 */
public class ByTimesCarActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, View.OnClickListener, AliPayUtil2.AliPayInfauce {

    private NoScrollGridView noscrollgridview;
    protected Dialog dialog;
    private Button ptn_sure_pay;
    private CheckBox radio_zfb;
    private Button chose_city_bt;
    private TextView slow_card_describe_tv;
    private TextView http_describe_tv;

    /**
     * Built over useCardItems; it draws the grid and highlights the index given to setSeclection.
     */
    private AdapterMonthCardChose mAdapter;// 月卡适配器
    private List<SystemCardItem> systemCardItems;//所有的系统卡
    private List<SystemCardItem> slowCardTypeItems;//精洗
    private List<SystemCardItem> fastCardItems;//快洗
    /**
     * Handed to the adapter at construction. Every switch refills this same list with clear and
     * addAll and then notifies the adapter, so grid positions always index into it.
     */
    private List<SystemCardItem> useCardItems;//使用的数据源

    /**
     * Compared with each card's washType after it is parsed to int: 1 marks a fast-wash card and 2
     * a fine-wash card.
     */
    private static final int FAST_CARD=1;
    private static final int SLOW_CARD=2;
    /**
     * Sent only as the CARD_TYPE extra to AddressChoseActivity.
     */
    private static final int CARD_TYPE=2;
    private CheckBox radio_weixin;
    /**
     * Price of the selected card, parsed from its price string and sent as the order's money. It
     * stays 0, and payCode stays null, until a card is selected or preselected.
     */
    private int money;
    private String payCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_month_car);
        setTitle("购买次卡");
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        btn_left.setText("");  //左边透明
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        btn_right.setOnClickListener(this);

        // initView must run first: initData shows the dialog and its callbacks write to text views
        // that initView looks up.
        initView();
        initData();
    }

    /**
     * The lists are created before the adapter, so it is built over an existing list. The request
     * is asynchronous, so the adapter is attached before any response fills the lists.
     */
    private void initData() {
        systemCardItems=new ArrayList<>();
        slowCardTypeItems=new ArrayList<>();
        fastCardItems=new ArrayList<>();
        useCardItems=new ArrayList<>();
        mAdapter = new AdapterMonthCardChose(ByTimesCarActivity.this,useCardItems);
        goSysCardInfo(); //去加载系统卡费用信息
        noscrollgridview.setAdapter(mAdapter);
    }

    /**
     * Loads the catalog once, fills the two groups, and shows the fast group with its first card
     * preselected.
     */
    private void goSysCardInfo() {
        dialog.show();
        Call<BaseItem<BaseTwoDataItem<SystemCardItem>>> call=RetrofitManage.getStandardInterface().getSysCardInfo();
        call.enqueue(new Callback<BaseItem<BaseTwoDataItem<SystemCardItem>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoDataItem<SystemCardItem>>> call, Response<BaseItem<BaseTwoDataItem<SystemCardItem>>> response) {
                BaseItem<BaseTwoDataItem<SystemCardItem>> washRecord = response.body();
                dialog.dismiss();
                // A null body or a false success flag gives one generic server-error toast. A flag
                // other than 1 shows the server's own message instead.
                if(washRecord!=null&&washRecord.getSuccess()){
                    int flag = washRecord.getData().getFlag();
                    if(flag==1){
                        // Cards are appended, not replaced, so the lists reflect one load only
                        // because initData is the only caller.
                        systemCardItems.addAll(washRecord.getData().getData());
                        // washType and type must be integer strings, or parseInt throws
                        // NumberFormatException. For example, washType "2" with type "1" goes to
                        // the fine list, while washType "1" with type "2" is dropped.
                        for(int i=0;i<systemCardItems.size();i++){
                            if(Integer.parseInt(systemCardItems.get(i).getWashType())==FAST_CARD
                                    &&Integer.parseInt(systemCardItems.get(i).getType())==1){
                                fastCardItems.add(systemCardItems.get(i));//快洗次卡
                            }else if(Integer.parseInt(systemCardItems.get(i).getWashType())==SLOW_CARD
                                    &&Integer.parseInt(systemCardItems.get(i).getType())==1){
                                slowCardTypeItems.add(systemCardItems.get(i));//精洗次卡
                            }
                        }
                        // The fast group is the default view. Preselecting its first card and
                        // storing its price and code lets the pay button work without a tap.
                        useCardItems.clear();
                        useCardItems.addAll(fastCardItems);
                        if(fastCardItems.size()==0){
                            http_describe_tv.setText("暂无快洗次卡");
                        }else {
                            http_describe_tv.setText(fastCardItems.get(0).getDetail());
                            mAdapter.setSeclection(0);
                            money= Integer.parseInt(fastCardItems.get(0).getPrice());
                            payCode=fastCardItems.get(0).getCode();
                        }
                        mAdapter.notifyDataSetChanged();
                    }else{
                        Utils.showToast(ByTimesCarActivity.this,washRecord.getData().getMsg());
                    }
                }else{
                    Utils.showToast(ByTimesCarActivity.this,"服务器系统错误");
                }
            }
            @Override
            public void onFailure(Call<BaseItem<BaseTwoDataItem<SystemCardItem>>> call, Throwable t) {
                dialog.dismiss();
                // On a network failure the notice replaces the wash-type hint text as well as
                // appearing in a toast.
                slow_card_describe_tv.setText(getString(R.string.network_notify));
                Utils.showToast(ByTimesCarActivity.this,getString(R.string.network_notify));
            }
        });
    }


    private void initView() {
        noscrollgridview = (NoScrollGridView) findViewById(R.id.chose_month_card_type_gv);
        noscrollgridview.setOnItemClickListener(this);

        chose_city_bt = (Button) findViewById(R.id.chose_city_bt);
        chose_city_bt.setOnClickListener(this);
        dialog = DialogTools.createLoaDialog(this);
        slow_card_describe_tv=(TextView)findViewById(R.id.slow_card_describe_tv);
        http_describe_tv=(TextView)findViewById(R.id.http_describe_tv);
        // Matches the fast group that is shown by default.
        slow_card_describe_tv.setText("快洗次卡仅用于快洗汽车");
        radio_weixin = (CheckBox) getViewById(R.id.radio_weixin);
        // The two checkboxes act like a radio pair: checking one clears the other, but unchecking
        // a box can leave neither selected.
        radio_weixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // CompoundButton only calls the listener when the state changes, so
                // setChecked(true) on the box that is already checked does not loop. radio_zfb is
                // assigned further down, which works because this listener only runs on a later
                // check change.
                if (radio_weixin.isChecked()){
                    radio_zfb.setChecked(false);
                    radio_weixin.setChecked(true);
                }
            }
        });

        radio_zfb = (CheckBox) getViewById(R.id.radio_zfb);
        radio_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (radio_zfb.isChecked()){
                    radio_weixin.setChecked(false);
                    radio_zfb.setChecked(true);
                }
            }
        });

        ptn_sure_pay = (Button)getViewById(R.id.btn_sure_pay);
        ptn_sure_pay.setOnClickListener(this);
    }

    /**
     * position indexes useCardItems, the group now shown, so the price and code always come from
     * the visible list.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        http_describe_tv.setText(useCardItems.get(position).getDetail());
        money= Integer.parseInt(useCardItems.get(position).getPrice());
        payCode=useCardItems.get(position).getCode();
        mAdapter.setSeclection(position);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The loading dialog appears only if a payment method is checked. With neither checked
            // the click does nothing.
            case R.id.btn_sure_pay:
                if(radio_weixin.isChecked()||radio_zfb.isChecked()) dialog.show();
                // WeChat is tested first.
                if(radio_weixin.isChecked()){
                    // 微信支付
                    HashMap<String, String> params = new HashMap<>();
                    // May be null when no non-loopback IPv4 address is found.
                    String ip = GetHostIp();
                    params.put("code", payCode);
                    // money is sent as its decimal string, for example 30 becomes "30".
                    params.put("money",money + "");
                    params.put("ip",ip);
                    params.put("memId",SmallWashActivity.washUsreId);
                    // The map is signed and serialized to JSON by HttpUtils.
                    RequestBody body = HttpUtils.getRequestBody(params);
                    Call<BaseItem<BaseTwoWXItem<WeiXinItem>>> call1= RetrofitManage.getStandardInterface().shopWashCardWX(body);
                    call1.enqueue(new Callback<BaseItem<BaseTwoWXItem<WeiXinItem>>>() {
                        @Override
                        public void onResponse(Call<BaseItem<BaseTwoWXItem<WeiXinItem>>> call, Response<BaseItem<BaseTwoWXItem<WeiXinItem>>> response) {
                            dialog.dismiss();
                            BaseItem<BaseTwoWXItem<WeiXinItem>> base = response.body();
                            // When the body is null, success is false or result is null, only the
                            // dialog is dismissed and no message is shown.
                            if(base!=null&&base.getSuccess()){
                                BaseTwoWXItem< WeiXinItem> bBaseTwoWXItem= base.getData();
                                WeiXinItem result=bBaseTwoWXItem.getResult();
                                if(result!=null){
                                    // Every PayReq field except packageValue comes from the
                                    // server's result. packageValue is the constant "Sign=WXPay".
                                    IWXAPI api = WXAPIFactory.createWXAPI(ByTimesCarActivity.this, result.getAppid(), true);
                                    PayReq req = new PayReq();
                                    req.appId = result.getAppid();
                                    req.partnerId = result.getPartnerid();
                                    req.prepayId = result.getPrepayid();
                                    req.nonceStr = result.getNoncestr();
                                    req.timeStamp = result.getTimestamp();
                                    req.packageValue = "Sign=WXPay";
                                    req.sign = result.getSign();
                                    // WXPayEntryActivity is started before the request is handed
                                    // to the WeChat API.
                                    Intent intent=new Intent(ByTimesCarActivity.this, WXPayEntryActivity.class);
                                    startActivity(intent);
                                    api.sendReq(req);
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<BaseItem<BaseTwoWXItem<WeiXinItem>>> call, Throwable t) {
                            dialog.dismiss();
                            Utils.showToast(ByTimesCarActivity.this,"网络异常");
                        }
                    });
                }else if(radio_zfb.isChecked()){
                    // 支付宝支付
                    AliPayUtil2 alipay=new AliPayUtil2(this);
                    HashMap<String, String> params = new HashMap<>();
                    params.put("money",money + "");
                    params.put("code", payCode);
                    params.put("memId",SmallWashActivity.washUsreId);
                    RequestBody body = HttpUtils.getRequestBody(params);
                    Call<BaseItem<BaseRechangeItem>> call1= RetrofitManage.getStandardInterface().shopWashCard(body);
                    call1.enqueue(new Callback<BaseItem<BaseRechangeItem>>() {
                        @Override
                        public void onResponse(Call<BaseItem<BaseRechangeItem>> call, Response<BaseItem<BaseRechangeItem>> response) {
                            dialog.dismiss();
                            BaseItem<BaseRechangeItem> base = response.body();
                            // Any non-null body goes on to read its payment string. A null string
                            // shows a system-error toast; otherwise the string is passed to
                            // AliPayUtil2, which reports back through onSussess or onError.
                            if(base!=null){
                                BaseRechangeItem baseRechangeItem=  base.getData();
                                String result=baseRechangeItem.getResult();//后台返回的支付信息
                                if(result==null){
                                    Utils.showToast(ByTimesCarActivity.this,"系统错误");
                                }else{
                                    alipay.setListener(ByTimesCarActivity.this);
                                    alipay.pay(result);//传入从后台获取到的支付信息
                                }
                            }
                        }
                        @Override
                        public void onFailure(Call<BaseItem<BaseRechangeItem>> call, Throwable t) {
                            dialog.dismiss();
                            Utils.showToast(ByTimesCarActivity.this,"网络异常");
                        }
                    });

                }
                break;
            case R.id.chose_city_bt:
                Intent addressChoes=new Intent(ByTimesCarActivity.this,AddressChoseActivity.class);
                addressChoes.putExtra("CARD_TYPE",CARD_TYPE);
                startActivity(addressChoes);
                break;
            // Switches to fast cards and preselects the first one. If the group is empty, only the
            // hint text changes, so money and payCode keep the previous selection.
            case R.id.into_park_rb:
                useCardItems.clear();
                useCardItems.addAll(fastCardItems);
                mAdapter.notifyDataSetChanged();
                if(useCardItems.size()==0){
                    http_describe_tv.setText("暂无快洗次卡");
                }else {
                    mAdapter.setSeclection(0);
                    mAdapter.notifyDataSetChanged();
                    http_describe_tv.setText(fastCardItems.get(0).getDetail());
                    money= Integer.parseInt(fastCardItems.get(0).getPrice());
                    payCode=fastCardItems.get(0).getCode();
                }
                slow_card_describe_tv.setText("快洗次卡仅用于快洗汽车");
                break;
            // Same as the fast tab, but for fine-wash cards.
            case R.id.visitor_into_park_rb:
                useCardItems.clear();
                useCardItems.addAll(slowCardTypeItems);
                mAdapter.notifyDataSetChanged();
                if(useCardItems.size()==0){
                    http_describe_tv.setText("暂无精洗次卡");
                }else {
                    mAdapter.setSeclection(0);
                    mAdapter.notifyDataSetChanged();
                    http_describe_tv.setText(slowCardTypeItems.get(0).getDetail());
                    money= Integer.parseInt(slowCardTypeItems.get(0).getPrice());
                    payCode=slowCardTypeItems.get(0).getCode();
                }
                slow_card_describe_tv.setText("精洗次卡仅用于精洗汽车");
                break;
        }
    }

    @Override
    public void onSussess() {
    }

    @Override
    public void onError() {
        // Alipay failure callback from AliPayUtil2, shown as a short toast.
        Toast.makeText(this, getString(R.string.recharge_alipay_failed_to_pay), Toast.LENGTH_SHORT).show();
    }

    private String GetHostIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                 en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses();
                     enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if ((!inetAddress.isLoopbackAddress())
                            && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return null;
    }
}
