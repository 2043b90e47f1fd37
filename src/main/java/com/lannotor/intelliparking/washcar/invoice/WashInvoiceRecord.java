/*
 * Shows a paged list of the member's invoice records with pull-to-refresh and load-more, and opens
 * a detail screen for a tapped record. onCreate sets up the title bar, then initView wires the
 * list, the empty-state view and the listeners and shows a loading dialog, and initData builds the
 * backing list and adapter before the first request. Every fetch goes through goInvoice, which
 * reads the shared fields current and isFresh to choose the page and whether to replace or append
 * rows. Its callback parses the JSON reply into InvoiceRecordInfo objects.
 */
package com.lannotor.intelliparking.washcar.invoice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.net.HttpOkUtils;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RefreshListView1;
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

public class WashInvoiceRecord extends BaseActivity {
    private RefreshListView1 invoice_record_lv;
    /**
     * 1-based page number sent to the server; set to 1 at start and on pull-down, and advanced by
     * one after each non-empty page.
     */
    private int current;
    /**
     * Page size sent as the length parameter, so each request asks for up to 15 records.
     */
    private int length = 15;
    private List<InvoiceRecordInfo> invoiceRecordInfos;
    private InvoiceRecordAdapter adapter;
    protected Dialog dialog;
    /**
     * Empty-state view placed beside the list; mTextView inside it shows either the no-records
     * message or the network error.
     */
    private View view;
    private TextView mTextView;
    private String memId;
    /**
     * True when the reply should replace the rows (first load or pull-down), false when it should
     * append them (load more).
     */
    private boolean isFresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wash_invoice_record);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("发票记录");
        initView();
        initData();
    }

    private void initView() {
        invoice_record_lv = (RefreshListView1) findViewById(R.id.invoice_record_lv);
        view = LayoutInflater.from(WashInvoiceRecord.this).inflate(
                R.layout.layout_emptyview, null);
        mTextView = (TextView) view.findViewById(R.id.text_notify);
        dialog = DialogTools.createLoaDialog(WashInvoiceRecord.this);
        // Both onResponse and onFailure in goInvoice dismiss this dialog, so it covers the first
        // load until any reply arrives.
        dialog.show();

        // The empty view starts hidden and is added to the list's own parent so that setEmptyView
        // can show it in the same container later.
        view.setVisibility(View.GONE);
        ((ViewGroup) invoice_record_lv.getParent()).addView(view);

        invoice_record_lv.setOnRefreshListener(new RefreshListView1.OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Pull-down restarts from page 1; the response then clears the old rows before
                // adding new ones.
                current = 1;
                isFresh = true;
                goInvoice();
            }

            @Override
            public void onLoadingMore() {
                // current is left as the last successful page advanced it, so the next page is
                // requested and appended.
                isFresh = false;
                goInvoice();
            }
        });
        invoice_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(WashInvoiceRecord.this, WashInvoiceDetailActivity.class);
                intent.putExtra("memId", memId);
                // The row position is shifted by one to index invoiceRecordInfos, treating row 0
                // as the list's header; the detail screen gets the member id and this record's id.
                intent.putExtra("invoiceId", invoiceRecordInfos.get(position - 1).getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        current = 1;
        memId = Utils.getWashId(WashInvoiceRecord.this);
        invoiceRecordInfos = new ArrayList<>();
        adapter = new InvoiceRecordAdapter(WashInvoiceRecord.this, invoiceRecordInfos);
        invoice_record_lv.setAdapter(adapter);
        goInvoice();
    }

    /**
     * Requests one page for memId using current and length; the callback reads isFresh as it is
     * when the reply arrives, not as it was when the request was sent.
     */
    private void goInvoice() {
        Map<String, Object> params = new HashMap<>();
        params.put("memId", memId);
        params.put("length", length);
        params.put("current", current);
        // The map returned by HttpOkUtils.getSignStrObject replaces the raw parameters and is what
        // gets sent.
        params = HttpOkUtils.getSignStrObject(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().queryInvoice(params);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                // The loading dialog and both refresh indicators are cleared first, whatever the
                // reply contains.
                dialog.dismiss();
                invoice_record_lv.hideHeaderView();
                invoice_record_lv.hideFooterView();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        // The reply is read as a success flag plus a data object holding msg, flag
                        // and a data array of records; when success is false nothing further
                        // happens.
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject dataJsobject = jsonObject.optJSONObject("data");
                            String msg = dataJsobject.optString("msg");
                            int flag = dataJsobject.optInt("flag");
                            // flag 1 means a record page is present; any other flag shows the
                            // server's msg as a toast.
                            if (flag == 1) {
                                JSONArray list = dataJsobject.optJSONArray("data");
                                if (isFresh) {
                                    // Clearing here, before the empty check, means a refresh that
                                    // returns no rows also empties the list.
                                    invoiceRecordInfos.clear();
                                }
                                if (list != null && list.length() > 0) {
                                    view.setVisibility(View.GONE);
                                    for (int i = 0; i < list.length(); i++) {
                                        InvoiceRecordInfo invoiceRecordInfo = new InvoiceRecordInfo();
                                        invoiceRecordInfo.setAmount(list.optJSONObject(i).optDouble("amount"));
                                        invoiceRecordInfo.setContent(list.optJSONObject(i).optString("content"));
                                        invoiceRecordInfo.setCreatedTime(list.optJSONObject(i).optString("createdTime"));
                                        invoiceRecordInfo.setId(list.optJSONObject(i).optString("id"));
                                        invoiceRecordInfos.add(invoiceRecordInfo);
                                    }
                                    adapter.notifyDataSetChanged();
                                    if (isFresh) {
                                        invoice_record_lv.hideHeaderView();
                                    } else {
                                        invoice_record_lv.hideFooterView();
                                    }
                                    // Only a non-empty page advances current; after the first page
                                    // current becomes 2, so the next load-more asks for page 2.
                                    current++;
                                } else {
                                    // An empty or missing array shows the no-records message as
                                    // the list's empty view and leaves current unchanged.
                                    view.setVisibility(View.VISIBLE);
                                    adapter.notifyDataSetChanged();
                                    invoice_record_lv.hideHeaderView();
                                    invoice_record_lv.hideFooterView();
                                    mTextView.setText("暂无开票记录");
                                    invoice_record_lv.setEmptyView(view);
                                }
                            } else {
                                Utils.showToast(WashInvoiceRecord.this, msg);
                            }
                        }
                    } catch (IOException e) {
                        // Reading the body or parsing the JSON failed; both cases show the same
                        // network message.
                        e.printStackTrace();
                        Utils.showToast(WashInvoiceRecord.this, getString(R.string.network_notify));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Utils.showToast(WashInvoiceRecord.this, getString(R.string.network_notify));
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A transport failure shows the network message in the empty view and as a toast;
                // current and the existing rows stay as they were.
                view.setVisibility(View.VISIBLE);
                invoice_record_lv.hideHeaderView();
                invoice_record_lv.hideFooterView();
                mTextView.setText(getString(R.string.network_notify));
                invoice_record_lv.setEmptyView(view);
                dialog.dismiss();
                Utils.showToast(WashInvoiceRecord.this, getString(R.string.network_notify));
            }
        });
    }
}
