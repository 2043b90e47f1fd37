/*
 * Lets the user pick parking orders and send them on to be invoiced, either as electronic or as
 * paper invoices. Two network fetches fill two lists, each with its own adapter. Ticking a row
 * calls back into addData or removeData, which edit addElectronic, the one shared selection, and
 * then call tallMoney to recompute the total and the summary line. Switching tab or using the
 * select-all box rebuilds that selection from the visible list only. The loading dialog is created
 * before the first fetches, because every fetch callback dismisses it. A broadcast, onNewIntent
 * and a paper-screen result each trigger refetching.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.InvoiceOrderInterface;
import com.lannotor.intelliparking.stopinvoice.addressbook.ParkNameActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.wechart.refreshlayout.OnRefreshListener;
import com.lannotor.intelliparking.wechart.refreshlayout.RefreshLayout;
import com.lannotor.intelliparking.wechart.refreshlayout.SmartRefreshLayout;

import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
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

public class OpenInvoiceActivity extends BaseActivity implements View.OnClickListener, OpenInvoiceAdapter.MoneyTall {
    public static final int RESULT_INVOICE = 0x01;
    /**
     * Used both as the request code for the paper screen and as the result code onActivityResult
     * expects back from it.
     */
    public static int RESULT_PAPER = 0x02;
    private RadioButton electronic_invoice_rb;
    private RadioButton pager_invoice_rb;
    private CheckBox all_check_box;
    private TextView invoice_describe_tv;
    private Button stop_next_tb;

    private ListView stop_invoice_lv;
    /**
     * Electronic-order rows from the last successful fetch. It is null until then and is replaced
     * by a new list on each fetch.
     */
    private List<StopInvoiceInfo1> stopInvoiceInfos1;
    private OpenInvoiceAdapter openInvoiceAdapter;

    private ListView pager_stop_invoice_lv;
    /**
     * Paper-order rows, kept the same way as stopInvoiceInfos1.
     */
    private List<StopInvoiceInfo1> pagerInvoiceInfos;
    private OpenInvoiceAdapter pagerInvoiceAdapter;

    /**
     * Sum of recentConsumeAmount over the current selection, recomputed only in tallMoney. It is
     * sent to the next screen and checked against 50 for paper invoices.
     */
    private Double allMoney = 0.0;
    private DecimalFormat mDf;
    private String userId;//用户ID
    /**
     * Current selection for whichever tab is active, for both electronic and paper orders. It
     * holds the same row objects the adapters show, so ticking a row and adding it here change one
     * object.
     */
    private List<StopInvoiceInfo1> addElectronic;
    private Dialog dialog;
    private LinearLayout parkname_ll;

    /**
     * Broadcast action the MyReciver instance registered in onCreate listens for. The sender picks
     * what to reload through the "type" extra.
     */
    public static String action = "com.sd.smalllovecar.stopinvoice.OpenInvoiceActivity";
    private MyReciver recevier;
    private TextView tvTip;
    private SmartRefreshLayout refreshLayout1;
    private SmartRefreshLayout refreshLayout2;
    /**
     * Pull-to-refresh on the electronic list refetches it without showing the loading dialog; the
     * fetch callback ends the refresh animation.
     */
    private OnRefreshListener refreshListener1 = new OnRefreshListener() {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getElectronicOrder();
        }
    };
    private OnRefreshListener getRefreshListener1 = new OnRefreshListener() {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            getPaperOrder();
        }
    };
    /**
     * Text view inside the empty-list layout, which is added beside the electronic list and starts
     * hidden.
     */
    private TextView mTextView;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_invoice);

        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();

        // Registered here and unregistered in onDestroy; the two calls must stay paired for the
        // activity's lifetime.
        recevier = new MyReciver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        registerReceiver(recevier, intentFilter);

        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);

        // Shows the invoice-list label; clicking it opens StopInvoiceRecordActivity through
        // onClick.
        btn_right.setText("发票清单");

        btn_right.setOnClickListener(this);
        setTitle(getString(R.string.invoice_invoicing));

        // initView must run first, because the fetches started in initData reach the lists,
        // refresh layouts and the summary text from their callbacks.
        initView();

        initData();

    }

    private void initData() {
        // The dialog must exist before any fetch is enqueued, since both response and failure
        // callbacks dismiss it.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();

        userId = Utils.getUserId(this);
        // With no user ID no fetch is made, and the lists stay null.
        if (!TextUtils.isEmpty(userId)) {

            getElectronicOrder();
            getPaperOrder();
        }
        // Created after the fetches are enqueued. Retrofit delivers callbacks on the main thread
        // only after onCreate returns, so the list exists by the time initSelect uses it.
        addElectronic = new ArrayList<>();

    }

    private void initView() {
        // Two decimals, no grouping, at least one integer digit: 5 becomes "5.00" and 1234.5
        // becomes "1234.50".
        mDf = new DecimalFormat("######0.00");
        stop_next_tb = (Button) findViewById(R.id.stop_next_tb);
        parkname_ll = (LinearLayout) findViewById(R.id.parkname_ll);
        parkname_ll.setVisibility(View.VISIBLE);
        stop_invoice_lv = (ListView) findViewById(R.id.stop_invoice_lv);
        pager_stop_invoice_lv = (ListView) findViewById(R.id.pager_stop_invoice_lv);
        tvTip = (TextView) findViewById(R.id.tvTip);
        stop_next_tb.setOnClickListener(this);
        parkname_ll.setOnClickListener(this);

        electronic_invoice_rb = (RadioButton) findViewById(R.id.electronic_invoice_rb);
        pager_invoice_rb = (RadioButton) findViewById(R.id.pager_invoice_rb);

        electronic_invoice_rb.setOnClickListener(this);
        pager_invoice_rb.setOnClickListener(this);

        all_check_box = (CheckBox) findViewById(R.id.all_check_box);
        all_check_box.setOnClickListener(this);

        invoice_describe_tv = (TextView) findViewById(R.id.invoice_describe_tv);

        // Inflated without a parent and attached to the electronic list's parent, hidden from the
        // start.
        view = LayoutInflater.from(OpenInvoiceActivity.this).inflate(R.layout.layout_emptyview, null);
        mTextView = (TextView) view.findViewById(R.id.text_notify);
        view.setVisibility(View.GONE);
        ((ViewGroup) stop_invoice_lv.getParent()).addView(view);

        refreshLayout1 = (SmartRefreshLayout) findViewById(R.id.smartRefresh1);
        refreshLayout2 = (SmartRefreshLayout) findViewById(R.id.smartRefresh2);

        // Each refresh layout refetches only its own list.
        refreshLayout1.setOnRefreshListener(refreshListener1);
        refreshLayout2.setOnRefreshListener(getRefreshListener1);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing flag defaults to 1, so a new intent without it still reloads the electronic
        // list.
        int flag = intent.getIntExtra("flag", 1);


        if (1 == flag) {
            dialog = DialogTools.createLoaDialog(this);
            dialog.show();

            // Rows and selection are cleared first so the screen shows nothing stale until the
            // fetch replaces them.
            if (stopInvoiceInfos1 != null) {
                stopInvoiceInfos1.clear();
            }
            addElectronic.clear();
            getElectronicOrder();
            if (openInvoiceAdapter != null) {
                openInvoiceAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * 开发票
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The electronic tab clears select-all and the selection, and recomputes the total as
            // zero. The next button is enabled outright because the 50 minimum applies only to
            // paper invoices.
            case R.id.electronic_invoice_rb:
                all_check_box.setChecked(false);
                parkname_ll.setVisibility(View.VISIBLE);
                initSelect(false);
                tallMoney();
                refreshLayout2.setVisibility(View.GONE);
                refreshLayout1.setVisibility(View.VISIBLE);

                tvTip.setVisibility(View.GONE);
                stop_next_tb.setEnabled(true);
                stop_next_tb.setBackgroundResource(R.drawable.icon_invoice_bg);

                break;

            // The paper tab starts with the button disabled and the tip shown. tallMoney
            // re-enables the button once the paper total reaches 50.
            case R.id.pager_invoice_rb:
                all_check_box.setChecked(false);
                parkname_ll.setVisibility(View.GONE);
                initSelectPager(false);

                tallMoney();
                refreshLayout2.setVisibility(View.VISIBLE);
                refreshLayout1.setVisibility(View.GONE);

                tvTip.setVisibility(View.VISIBLE);
                stop_next_tb.setEnabled(false);
                stop_next_tb.setBackgroundResource(R.drawable.icon_invoice_un_bg);
                break;

            case R.id.parkname_ll:
                Intent parkname = new Intent(this, ParkNameActivity.class);
                startActivity(parkname);
                break;

            // A click has already toggled the box, so isChecked gives the new state. Either every
            // row of the visible list is selected or none is.
            case R.id.all_check_box:

                if (electronic_invoice_rb.isChecked()) {
                    if (all_check_box.isChecked()) {
                        initSelect(true);
                        tallMoney();
                    } else {
                        initSelect(false);
                        tallMoney();
                    }
                }
                if (pager_invoice_rb.isChecked()) {
                    if (all_check_box.isChecked()) {
                        initSelectPager(true);
                        tallMoney();
                    } else {
                        initSelectPager(false);
                        tallMoney();
                    }
                }

                break;
            // On the electronic tab, the selection is passed under two keys along with the total
            // and the user ID.
            case R.id.stop_next_tb:
                if (electronic_invoice_rb.isChecked()) {
                    if (addElectronic.size() > 0) {
                        Intent intent = new Intent(this, WriteStopInvoiceActivity.class);
                        intent.putExtra("allMoney", allMoney);
                        intent.putExtra("userId", userId);
                        intent.putExtra("addElement", (Serializable) addElectronic);
                        intent.putExtra("ids", (Serializable) addElectronic);
                        startActivity(intent);

                    } else {
                        Utils.showToast(this, "请选择开票订单!");
                    }
                }

                if (pager_invoice_rb.isChecked()) {
                    if (addElectronic.size() > 0) {
                        // Paper invoices need a total of at least 50. For example, 49.99 shows the
                        // toast, and 50.00 opens the paper screen for a result.
                        if (allMoney >= 50) {
                            Intent pagerIntent = new Intent(this, PaperInfoActivity.class);
                            pagerIntent.putExtra("orderId", (Serializable) addElectronic);
                            Log.e("orderId", addElectronic.toString());
                            startActivityForResult(pagerIntent, RESULT_PAPER);
                        } else {
                            Utils.showToast(this, "开票金额需大于等于50元!");
                        }
                    } else {
                        Utils.showToast(this, "请选择开票订单!");
                    }
                }

                break;

            case R.id.btn_right:
                Intent recordIntent = new Intent(this, StopInvoiceRecordActivity.class);
                startActivity(recordIntent);
                break;
        }
    }

    /**
     * Rebuilds the total from the selection each time rather than adjusting it, so the order of
     * adds and removes cannot drift it.
     */
    private void tallMoney() {
        allMoney = 0.0;
        for (int i = 0; i < addElectronic.size(); i++) {
            allMoney = allMoney + addElectronic.get(i).getRecentConsumeAmount();
        }

        // maxiLength is the digit count of the order count. With 3 orders it is 1, so the range
        // passed is 1 to 9: the eight characters "个订单，开票金额" after the count.
        String tem_str = "" + addElectronic.size();
        int maxiLength = (tem_str + "").length();
        // Example: amounts 20.5, 15 and 16 give allMoney 51.5 and the text "3个订单，开票金额51.50元".
        String maxi_tem = addElectronic.size() + "个订单，开票金额" + mDf.format(allMoney) + "元";

        invoice_describe_tv.setText(Utils.getColorText2(maxi_tem, maxiLength, maxiLength + 8, getResources().getColor(R.color.status_color)));

        // Only the paper tab gates the button. With the 51.5 example, the tip hides and the button
        // is enabled.
        if (!electronic_invoice_rb.isChecked()) {
            tvTip.setVisibility(allMoney >= 50 ? View.GONE : View.VISIBLE);
            stop_next_tb.setEnabled(allMoney >= 50 ? true : false);
            stop_next_tb.setBackgroundResource(allMoney >= 50 ? R.drawable.icon_invoice_bg : R.drawable.icon_invoice_un_bg);
        }
    }

    /**
     * Ticks select-all when the selection size equals the visible list's size; for example, 3 of 3
     * rows ticks it and 2 of 3 clears it. It is called from adapter callbacks, which exist only
     * once a list has loaded.
     */
    public void isAllChoose() {
        if (electronic_invoice_rb.isChecked()) {
            if (addElectronic.size() == stopInvoiceInfos1.size()) {
                all_check_box.setChecked(true);
            } else {
                all_check_box.setChecked(false);
            }
        }

        if (pager_invoice_rb.isChecked()) {
            if (addElectronic.size() == pagerInvoiceInfos.size()) {
                all_check_box.setChecked(true);
            } else {
                all_check_box.setChecked(false);
            }
        }

    }

    /**
     * Clears the selection, then sets every electronic row's choose flag to the given value and
     * adds every row when it is true. On a null or empty list the selection ends empty and the
     * total drops to 0.
     */
    public void initSelect(boolean is) {
        addElectronic.clear();
        if (stopInvoiceInfos1 != null) {
            for (int i = 0; i < stopInvoiceInfos1.size(); i++) {
                if (is) {
                    stopInvoiceInfos1.get(i).setChoose(true);
                    addElectronic.add(stopInvoiceInfos1.get(i));
                } else {
                    stopInvoiceInfos1.get(i).setChoose(false);
                }
                openInvoiceAdapter.notifyDataSetChanged();
            }
        }

        tallMoney();

    }

    /**
     * Same as initSelect for the paper list. If the paper list has not loaded, the selection is
     * cleared but the summary and button are left as they were.
     */
    public void initSelectPager(boolean is) {
        addElectronic.clear();
        if (pagerInvoiceInfos != null) {
            for (int i = 0; i < pagerInvoiceInfos.size(); i++) {
                if (is) {
                    pagerInvoiceInfos.get(i).setChoose(true);
                    addElectronic.add(pagerInvoiceInfos.get(i));
                } else {
                    pagerInvoiceInfos.get(i).setChoose(false);
                }
                pagerInvoiceAdapter.notifyDataSetChanged();
            }

            tallMoney();
        }
    }

    @Override
    public void addData(StopInvoiceInfo1 invoiceInfo) {
        addElectronic.add(invoiceInfo);
        tallMoney();
        isAllChoose();
    }

    @Override
    public void removeData(StopInvoiceInfo1 invoiceInfo) {
        addElectronic.remove(invoiceInfo);
        tallMoney();
        isAllChoose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both codes must equal RESULT_PAPER, so the paper screen has to return that result code
        // for the lists to reload.
        if (resultCode == RESULT_PAPER && requestCode == RESULT_PAPER) {

            getPaperOrder();
            getElectronicOrder();
        }
    }

    /**
     * 获取列表
     */
    private void getElectronicOrder() {

        // The request body carries only the user ID.
        Map<String, Object> par_map = new HashMap<>();
        par_map.put("userId", userId);
        RequestBody body = RetrofitUtils.getRequestBodyObject(par_map);
        // A new Retrofit is built on each call with no converter, so the body arrives as a raw
        // ResponseBody and is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        InvoiceOrderInterface invoiceOrderInterface = retrofit.create(InvoiceOrderInterface.class);
        Call<ResponseBody> call = invoiceOrderInterface.visitorSubscribe(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The dialog and refresh are ended before parsing, so both end even when parsing
                // throws.
                dialog.dismiss();
                refreshLayout1.finishRefresh();
                // A null body means nothing is parsed and the previous list stays shown.
                if (response.body() != null) {
                    try {
                        String str = response.body().string();

                        Log.e("getElectronicOrder", str);
                        JSONObject jsonObject = new JSONObject(str);
                        List<StopInvoiceInfo1> newInfos = new ArrayList<>();
                        // A flag of 1 means success; any other value shows the server's msg
                        // instead.
                        if (jsonObject.getInt("flag") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                // Any missing field throws JSONException, which is caught below,
                                // so the previous list and adapter stay in place.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    StopInvoiceInfo1 stopInvoiceInfo1 = new StopInvoiceInfo1();
                                    stopInvoiceInfo1.setChoose(false);
                                    stopInvoiceInfo1.setId(jsonArray.getJSONObject(i).getString("id"));
                                    stopInvoiceInfo1.setLicenseNumber(jsonArray.getJSONObject(i).getString("licenseNumber"));
                                    stopInvoiceInfo1.setOrderId(jsonArray.getJSONObject(i).getString("orderId"));
                                    stopInvoiceInfo1.setParkName(jsonArray.getJSONObject(i).getString("parkName"));
                                    stopInvoiceInfo1.setRecentConsumeAmount(jsonArray.getJSONObject(i).getDouble("recentConsumeAmount"));
                                    stopInvoiceInfo1.setTimeEnd(jsonArray.getJSONObject(i).getString("timeEnd"));
                                    stopInvoiceInfo1.setParkId(jsonArray.getJSONObject(i).getString("parkId"));
                                    stopInvoiceInfo1.setConsumeMethod(jsonArray.getJSONObject(i).getString("consumeMethod"));
                                    newInfos.add(stopInvoiceInfo1);
                                }
                                // A fresh list and adapter replace the old ones. The old row
                                // objects leave the view, so the selection is reset when this tab
                                // is visible.
                                stopInvoiceInfos1 = newInfos;
                                openInvoiceAdapter = new OpenInvoiceAdapter(OpenInvoiceActivity.this, stopInvoiceInfos1, OpenInvoiceActivity.this);
                                stop_invoice_lv.setAdapter(openInvoiceAdapter);

                                openInvoiceAdapter.notifyDataSetChanged();
                                if (electronic_invoice_rb.isChecked()) {
                                    all_check_box.setChecked(false);
                                    initSelect(false);
                                }

                            }
                        } else {

                            Toast.makeText(OpenInvoiceActivity.this, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On network failure the previous list stays; only the dialog, the refresh and a
                // toast are handled.
                dialog.dismiss();
                refreshLayout1.finishRefresh();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 纸质发票列表数据初始化
     */
    private void getPaperOrder() {

        // Same request shape as getElectronicOrder, sent through the paper-order interface.
        Map<String, Object> par_map = new HashMap<>();
        par_map.put("userId", userId);
        RequestBody body = RetrofitUtils.getRequestBodyObject(par_map);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        PagerOrderInterface pagerOrderInterface = retrofit.create(PagerOrderInterface.class);
        Call<ResponseBody> call = pagerOrderInterface.pagerOrder(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                refreshLayout2.finishRefresh();
                if (response.body() != null) {
                    try {
                        String str = response.body().string();
                        Log.e("getPaperOrder", str);
                        List<StopInvoiceInfo1> newPagerInfos = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(str);
                        // Unlike the electronic fetch, a flag other than 1 shows no message.
                        if (jsonObject.getInt("flag") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null) {
                                // Paper rows set no "id" field; only the electronic rows carry
                                // one.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    StopInvoiceInfo1 stopInvoiceInfo1 = new StopInvoiceInfo1();
                                    stopInvoiceInfo1.setChoose(false);
                                    stopInvoiceInfo1.setLicenseNumber(jsonArray.getJSONObject(i).getString("licenseNumber"));
                                    stopInvoiceInfo1.setOrderId(jsonArray.getJSONObject(i).getString("orderId"));
                                    stopInvoiceInfo1.setParkName(jsonArray.getJSONObject(i).getString("parkName"));
                                    stopInvoiceInfo1.setRecentConsumeAmount(jsonArray.getJSONObject(i).getDouble("recentConsumeAmount"));
                                    stopInvoiceInfo1.setTimeEnd(jsonArray.getJSONObject(i).getString("timeEnd"));
                                    stopInvoiceInfo1.setParkId(jsonArray.getJSONObject(i).getString("parkId"));
                                    stopInvoiceInfo1.setConsumeMethod(jsonArray.getJSONObject(i).getString("consumeMethod"));
                                    newPagerInfos.add(stopInvoiceInfo1);
                                }
                                // Replaces the paper list and adapter, and resets the selection
                                // only when the paper tab is visible.
                                pagerInvoiceInfos = newPagerInfos;
                                pagerInvoiceAdapter = new OpenInvoiceAdapter(OpenInvoiceActivity.this, pagerInvoiceInfos, OpenInvoiceActivity.this);
                                pager_stop_invoice_lv.setAdapter(pagerInvoiceAdapter);

                                pagerInvoiceAdapter.notifyDataSetChanged();
                                if (pager_invoice_rb.isChecked()) {
                                    all_check_box.setChecked(false);
                                    initSelectPager(false);
                                }

                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                refreshLayout2.finishRefresh();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Paired with registerReceiver in onCreate.
        if (recevier != null) {
            unregisterReceiver(recevier);
        }
    }

    class MyReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing type defaults to 0, which matches no case, so only type 1 causes a reload.
            int type = intent.getIntExtra("type", 0);

            switch (type) {
                case 1:
                    getElectronicOrder();
                    // Clears the electronic selection at once, before the refetch answers; both
                    // lists are then fetched again.
                    initSelect(false);
                    getPaperOrder();
                    break;
            }
        }
    }
}
