/*
 * Shows a member's wash orders that can still be invoiced as a paged, pull-to-refresh list, and
 * lets the user pick orders and carry the picked set to WriteInvoiceActivity. goOrder requests one
 * page for memId and the current page number, turns each JSON row into an InvoiceOrderInfo and
 * adds it to the list the adapter shares. Each time rows or choices change, getTatle rebuilds the
 * totals, the picked order IDs and the select-all box from the shared list. The picked state lives
 * on each InvoiceOrderInfo; the adapter reports changes back through updata, and onClick reports
 * select-all and next.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.came.viewbguilib.ButtonBgUi;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.net.HttpOkUtils;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RefreshListView1;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class WashInvoiceActivity extends BaseActivity implements WashInvoiceOrderAdapter.TatalIs, View.OnClickListener {

    /**
     * Each view field is bound once in initView, so initView must run before anything that touches
     * these fields.
     */
    private ButtonBgUi wash_next_tb;
    private CheckBox wash_check_box;
    private TextView order_number_tv, give_money_tv, invoice_money;
    private RefreshListView1 invoice_lv;
    private WashInvoiceOrderAdapter adapter;
    private List<InvoiceOrderInfo> invoiceOrderInfos;
    private String memId;
    private View view;
    private TextView mTextView;
    private int current;//当前页数
    private int length = 15;//每页记录数量
    /**
     * True when the next response replaces the list (first load or pull-down), false when it is
     * appended (load more).
     */
    private boolean isFresh = true;
    private DecimalFormat mDf;
    protected Dialog dialog;
    /**
     * IDs of the picked rows, rebuilt by getTatle on each recompute and passed on by the next
     * button.
     */
    private List<String> orderIds;
    private Double tatle = 0.0;//总价钱
    private Double ztale = 0.0;//赠送钱
    private Double ktatle = 0.0;//开发票金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_invoice);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("按订单开票");
        // initView comes first because initData hands the adapter to invoice_lv and starts the
        // request that dismisses the dialog initView shows.
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent to this running activity reloads from page 1 in replace mode, so the list
        // is rebuilt rather than appended.
        current = 1;
        isFresh = true;
        goOrder();
    }

    private void initData() {
        current = 1;
        memId = Utils.getWashId(WashInvoiceActivity.this);
        invoiceOrderInfos = new ArrayList<>();
        orderIds = new ArrayList<>();
        // The activity passes itself as the adapter's TatalIs callback, so row choice changes
        // reach updata.
        adapter = new WashInvoiceOrderAdapter(this, invoiceOrderInfos, this);
        invoice_lv.setAdapter(adapter);
        // Formats amounts with exactly two decimals and at least one integer digit, e.g. 12.5
        // becomes "12.50" and 0.0 becomes "0.00".
        mDf = new DecimalFormat("######0.00");
        goOrder();
    }

    private void initView() {
        wash_next_tb = (ButtonBgUi) findViewById(R.id.wash_next_tb);
        wash_next_tb.setOnClickListener(this);
        wash_check_box = (CheckBox) findViewById(R.id.wash_check_box);
        wash_check_box.setOnClickListener(this);
        order_number_tv = (TextView) findViewById(R.id.order_number_tv);
        give_money_tv = (TextView) findViewById(R.id.give_money_tv);
        invoice_money = (TextView) findViewById(R.id.invoice_money);
        invoice_lv = (RefreshListView1) findViewById(R.id.invoice_lv);
        // The empty view is added to the list's parent and hidden until a response has no rows or
        // the request fails.
        view = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView = (TextView) view.findViewById(R.id.text_notify);
        dialog = DialogTools.createLoaDialog(WashInvoiceActivity.this);
        // The loading dialog stays up until the first goOrder callback dismisses it.
        dialog.show();
        view.setVisibility(View.GONE);
        ((ViewGroup) invoice_lv.getParent()).addView(view);
        invoice_lv.setOnRefreshListener(new RefreshListView1.OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Pull-down starts again at page 1. Load-more keeps current, which goOrder has
                // already moved past the last page it loaded.
                current = 1;
                isFresh = true;
                goOrder();
            }

            @Override
            public void onLoadingMore() {
                isFresh = false;
                goOrder();
            }
        });
    }

    /**
     * 获取可开发票订单数据
     */
    private void goOrder() {
        Map<String, Object> params = new HashMap<>();
        params.put("memId", memId);
        params.put("length", length);
        params.put("current", current);
        // Params are signed after all three keys are in, so a key added after this line would not
        // be covered by the signature.
        params = HttpOkUtils.getSignStrObject(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().queryApplyInvoice(params);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                // The dialog is dismissed before the body is checked. On a null body nothing else
                // runs, so the header and footer stay in place.
                dialog.dismiss();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject dataJsobject = jsonObject.optJSONObject("data");
                            String msg = dataJsobject.optString("msg");
                            if (dataJsobject.optInt("flag") == 1) {
                                JSONArray list = dataJsobject.optJSONArray("data");
                                // A refresh clears the old rows before the new page is added, even
                                // when the new page turns out to be empty.
                                if (isFresh) {
                                    invoiceOrderInfos.clear();
                                }
                                if (list != null && list.length() > 0) {
                                    view.setVisibility(View.GONE);
                                    for (int i = 0; i < list.length(); i++) {
                                        InvoiceOrderInfo invoiceOrderInfo = new InvoiceOrderInfo();
                                        invoiceOrderInfo.setAddress(list.getJSONObject(i).optString("address"));
                                        invoiceOrderInfo.setInvoiceAmount(list.getJSONObject(i).optString("invoiceAmount"));
                                        String payType = list.getJSONObject(i).optString("method");
                                        // Turns the method code into a display label. A code
                                        // outside these five cases leaves the method unset.
                                        switch (payType) {
                                            case "1":
                                                invoiceOrderInfo.setMethod("月卡支付");
                                                break;
                                            case "2":
                                                invoiceOrderInfo.setMethod("余额支付");
                                                break;
                                            case "4":
                                                invoiceOrderInfo.setMethod("支付宝支付");
                                                break;
                                            case "5":
                                                invoiceOrderInfo.setMethod("点点猫支付");
                                                break;
                                            case "6":
                                                invoiceOrderInfo.setMethod("银联支付");
                                                break;
                                        }
                                        invoiceOrderInfo.setMount(list.getJSONObject(i).optString("mount"));
                                        String time = list.getJSONObject(i).optString("operTime");
                                        // Keeps the first 10 characters of the time, e.g. a
                                        // 19-character timestamp is cut to 10. Shorter strings are
                                        // kept whole.
                                        time = time.length() > 10 ? time.substring(0, 10) : time;
                                        invoiceOrderInfo.setOperTime(time);
                                        invoiceOrderInfo.setOrderId(list.getJSONObject(i).optString("orderId"));
                                        invoiceOrderInfo.setPlateNo(list.getJSONObject(i).optString("plateNo"));
                                        invoiceOrderInfo.setStatusPay(list.getJSONObject(i).optString("statusPay"));
                                        invoiceOrderInfo.setStatusRun(list.getJSONObject(i).optString("statusRun"));
                                        // Every freshly loaded row starts unpicked, so the
                                        // select-all box goes unchecked whenever any row is on
                                        // screen.
                                        invoiceOrderInfo.setChose(false);
                                        invoiceOrderInfos.add(invoiceOrderInfo);
                                    }
                                    adapter.notifyDataSetChanged();
                                    getTatle();
                                    if (isFresh) {
                                        invoice_lv.hideHeaderView();
                                    } else {
                                        invoice_lv.hideFooterView();
                                    }
                                    // The page counter moves up only after a non-empty page. The
                                    // next load-more therefore asks for the following page, and an
                                    // empty page can be asked for again.
                                    current++;
                                } else {
                                    // An empty page, in refresh or load-more mode, shows the empty
                                    // view and recomputes totals from whatever rows remain.
                                    view.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                    getTatle();
                                    invoice_lv.hideHeaderView();
                                    invoice_lv.hideFooterView();
                                    mTextView.setText("暂无订单记录");
                                    invoice_lv.setEmptyView(view);
                                }
                            } else {
                                Utils.showToast(WashInvoiceActivity.this, msg);
                                invoice_lv.hideHeaderView();
                                invoice_lv.hideFooterView();
                            }
                        } else {
                            invoice_lv.hideHeaderView();
                            invoice_lv.hideFooterView();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        invoice_lv.hideHeaderView();
                        invoice_lv.hideFooterView();
                        Utils.showToast(WashInvoiceActivity.this, getString(R.string.network_notify));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        invoice_lv.hideHeaderView();
                        invoice_lv.hideFooterView();
                        Utils.showToast(WashInvoiceActivity.this, getString(R.string.network_notify));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a transport failure, the empty view shows the network message in place of the
                // list.
                view.setVisibility(View.VISIBLE);
                invoice_lv.hideHeaderView();
                invoice_lv.hideFooterView();
                mTextView.setText(getString(R.string.network_notify));
                invoice_lv.setEmptyView(view);
                dialog.dismiss();
                Utils.showToast(WashInvoiceActivity.this, getString(R.string.network_notify));
            }
        });
    }

    @Override
    public void updata() {
        getTatle();
    }

    private void getTatle() {
        tatle = 0.0;
        ztale = 0.0;
        ktatle = 0.0;
        orderIds.clear();
        // Stays true only if every row is picked, so an empty list also leaves the select-all box
        // checked.
        boolean isCheck = true;
        for (int i = 0; i < invoiceOrderInfos.size(); i++) {
            if (invoiceOrderInfos.get(i).isChose()) {
                // Amounts arrive as strings and are divided by 100, e.g. mount "1250" adds 12.5. A
                // non-numeric string makes parseDouble throw.
                tatle += Double.parseDouble(invoiceOrderInfos.get(i).getMount()) / 100;
                ktatle += Double.parseDouble(invoiceOrderInfos.get(i).getInvoiceAmount()) / 100;
                orderIds.add(invoiceOrderInfos.get(i).getOrderId());
            } else {
                isCheck = false;
            }
        }
        // The gift amount is the part of the total that cannot be invoiced, e.g. total 25.00 with
        // invoice amount 20.00 gives 5.00.
        ztale += (tatle - ktatle);
        String orderSize = orderIds.size() + "";
        String ss = orderSize + "个订单,共" + mDf.format(tatle) + "元";
        String tatelSize = mDf.format(tatle);
        SpannableStringBuilder style = new SpannableStringBuilder(ss);
        // Colour ranges are cut from the string lengths. For 2 orders and 25.00 the text is 12
        // characters: [0,1) count, [1,6) label, [6,11) amount, [11,12) unit.
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), 0, orderSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), orderSize.length(), ss.length() - tatelSize.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), ss.length() - tatelSize.length() - 1, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), ss.length() - 1, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        order_number_tv.setText(style);
        give_money_tv.setText("其中" + mDf.format(ztale) + "元为赠送金额不可开票");
        String KS = "开票金额" + mDf.format(ktatle) + "元";
        SpannableStringBuilder style1 = new SpannableStringBuilder(KS);
        // The fixed label is 4 characters, so [0,4) is the label, [4,length-1) the formatted
        // amount and the last character the unit.
        style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.status_color)), 4, KS.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.smallstopcar_black)), KS.length() - 1, KS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        invoice_money.setText(style1);
        // Keeps the select-all box in step with the rows after each recompute.
        wash_check_box.setChecked(isCheck);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wash_check_box:
                // By the time onClick runs, the checkbox has already toggled, so isChecked is the
                // state the user just chose.
                if (wash_check_box.isChecked()) {
                    initSelect(true);
                    adapter.notifyDataSetChanged();
                    getTatle();
                } else {
                    initSelect(false);
                    adapter.notifyDataSetChanged();
                    getTatle();
                }
                break;
            case R.id.wash_next_tb:
                // Next goes ahead only when the invoice amount is positive. Picking nothing, or
                // only rows with zero invoice amount, gives the toast instead.
                if (ktatle > 0) {
                    Intent intent = new Intent(WashInvoiceActivity.this, WriteInvoiceActivity.class);
                    // The cast holds because initData creates orderIds as an ArrayList.
                    intent.putStringArrayListExtra("order", (ArrayList<String>) orderIds);
                    intent.putExtra("memId", memId);
                    intent.putExtra("money", ktatle);
                    startActivity(intent);
                } else {
                    Utils.showToast(WashInvoiceActivity.this, "开票金额需大于0");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only sets each row's flag. Callers must notify the adapter and call getTatle themselves, as
     * onClick does.
     */
    public void initSelect(boolean is) {
        for (int i = 0; i < invoiceOrderInfos.size(); i++) {
            if (is) {
                invoiceOrderInfos.get(i).setChose(true);
            } else {
                invoiceOrderInfos.get(i).setChose(false);
            }
        }
    }
}
