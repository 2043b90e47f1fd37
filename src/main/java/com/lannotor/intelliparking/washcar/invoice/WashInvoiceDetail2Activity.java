/*
 * Shows the orders that belong to one invoice, using the memId and invoiceId from the starting
 * intent. onCreate builds the list, the hidden empty view and the adapter over a shared list, then
 * calls goOrders once. goOrders sends a single signed request with no paging and appends each
 * returned row to that list before notifying the adapter. Failures show the empty view with a
 * network message; a non-success response or a parse error only dismisses the dialog.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.net.HttpOkUtils;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import java.io.IOException;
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

public class WashInvoiceDetail2Activity extends BaseActivity {

    private ListView invoice_lv;
    private List<InvoiceOrderInfo> invoiceOrderInfos;
    private WashInvoiceRecordAdapter adapter;
    private String memId;
    /**
     * Read from the intent that starts the activity. The request depends on it, together with
     * memId.
     */
    private String invoiceId;
    protected Dialog dialog;
    private View view;
    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail2);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("电子开票详情");
        invoice_lv = (ListView) findViewById(R.id.invoice_lv);
        Intent intent = getIntent();
        memId = intent.getStringExtra("memId");
        invoiceId = intent.getStringExtra("invoiceId");
        dialog = DialogTools.createLoaDialog(WashInvoiceDetail2Activity.this);
        view = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        mTextView = (TextView) view.findViewById(R.id.text_notify);
        view.setVisibility(View.GONE);
        ((ViewGroup) invoice_lv.getParent()).addView(view);
        invoiceOrderInfos = new ArrayList<>();
        adapter = new WashInvoiceRecordAdapter(WashInvoiceDetail2Activity.this, invoiceOrderInfos);
        invoice_lv.setAdapter(adapter);
        // Called only once, here. Rows are appended without clearing, so calling it again would
        // duplicate them.
        goOrders();
    }

    private void goOrders() {
        dialog.show();
        Map<String, Object> params = new HashMap<>();
        params.put("memId", memId);
        params.put("invoiceId", invoiceId);
        // The two keys are signed together; a key added after this call would not be covered by
        // the signature.
        params = HttpOkUtils.getSignStrObject(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().findOrders(params);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                // The dialog is dismissed before the body is checked, so a null body leaves the
                // list unchanged with no message.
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
                                if (list != null && list.length() > 0) {
                                    view.setVisibility(View.GONE);
                                    for (int i = 0; i < list.length(); i++) {
                                        InvoiceOrderInfo invoiceOrderInfo = new InvoiceOrderInfo();
                                        invoiceOrderInfo.setAddress(list.getJSONObject(i).optString("address"));
                                        String payType = list.getJSONObject(i).optString("method");
                                        // Turns the method code into a display label. Codes
                                        // outside these cases leave the method unset.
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
                                        // Keeps up to the first 16 characters of the time, longer
                                        // than the 10 kept in the order list, e.g. a 19-character
                                        // timestamp keeps 16.
                                        time = time.length() > 16 ? time.substring(0, 16) : time;
                                        invoiceOrderInfo.setOperTime(time);
                                        String Type = list.getJSONObject(i).optString("type");
                                        // The invoice type label is stored in the statusRun field.
                                        // A type other than "1" or "2" leaves it unset.
                                        switch (Type) {
                                            case "1":
                                                invoiceOrderInfo.setStatusRun("个人");
                                                break;
                                            case "2":
                                                invoiceOrderInfo.setStatusRun("企业");
                                                break;
                                        }
                                        invoiceOrderInfos.add(invoiceOrderInfo);
                                    }
                                    // The adapter shares invoiceOrderInfos, so notifying it is
                                    // enough to show the appended rows.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                    // With no rows, the empty view shows the no-record string and
                                    // the list uses it as its empty view.
                                    mTextView.setText(getString(R.string.bill_expenses_no_record));
                                    invoice_lv.setEmptyView(view);
                                }
                            } else {
                                // The server's message is shown when flag is not 1. When success
                                // is false, nothing is shown.
                                Utils.showToast(WashInvoiceDetail2Activity.this, msg);
                            }
                        }
                    } catch (IOException e) {
                        // Read or parse errors are only printed, so the user sees a list with
                        // nothing added.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows the network message both in the empty view and as a
                // toast.
                view.setVisibility(View.VISIBLE);
                mTextView.setText(getString(R.string.network_notify));
                invoice_lv.setEmptyView(view);
                dialog.dismiss();
                Utils.showToast(WashInvoiceDetail2Activity.this, getString(R.string.network_notify));
            }
        });
    }
}
