/*
 * Shows the user's invoice records in two lists, electronic and paper, and two radio buttons
 * switch between them. On create, one shared loading dialog is shown and both requests start at
 * once; whichever callback runs first closes it. Each request posts the user id (the paper one
 * also sends type "1") and parses a JSON reply by hand. A flag of 1 lets the reply's data array
 * refill the matching backing list, which is then bound through a new adapter. Tapping a radio
 * button fetches that list again and makes only its ListView visible. Tapping an electronic row
 * opens the detail screen for that record.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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
 * 已开发票清单页
 */

public class StopInvoiceRecordActivity extends BaseActivity implements View.OnClickListener {
    private String TAG = StopInvoiceRecordActivity.class.getSimpleName();
    private String memId;
    private View view;
    private TextView mTextView;
    /**
     * Both lists share one screen area, and onClick keeps only one of them visible at a time.
     */
    private ListView invoice_record_lv, pager_record_lv;
    /**
     * Created once in onCreate, and every success and failure callback of both requests dismisses
     * it.
     */
    private Dialog dialog;
    private int current;

    private StopInvoiceRecordAdapter electronicAdapter;
    private PagerInvoiceRecordAdapter pagerAdapter;
    private RadioButton electronic_list_rb, pager_list_rb;
    private int length = 15;
    private boolean isFresh = true;
    /**
     * The adapters wrap these same list objects, so clearing and refilling them and then calling
     * notifyDataSetChanged updates the rows on screen.
     */
    private List<ElectronicInvoiceInfo> electronicInvoiceInfos = new ArrayList<>();
    private List<PagerInvoiceInfo> pagerInvoiceInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stop_invoice_record);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("发票清单");

        initView();
        // The dialog must exist before either request is enqueued, because both callbacks call
        // dismiss on it.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        getInvoiceRecord();
        getPagerRecord();
    }

    private void initView() {
        invoice_record_lv = (ListView) findViewById(R.id.invoice_record_lv);
        pager_record_lv = (ListView) findViewById(R.id.pager_record_lv);
        // Inflated with no parent, then attached hidden to the same container as the electronic
        // list.
        view = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        mTextView = (TextView) view.findViewById(R.id.text_notify);
        view.setVisibility(View.GONE);
        ((ViewGroup) invoice_record_lv.getParent()).addView(view);

        electronic_list_rb = (RadioButton) findViewById(R.id.electronic_list_rb);
        pager_list_rb = (RadioButton) findViewById(R.id.pager_list_rb);
        electronic_list_rb.setOnClickListener(this);
        pager_list_rb.setOnClickListener(this);

        // Row position i indexes straight into electronicInvoiceInfos; this holds because the
        // adapter wraps that exact list and the ListView has no header rows.
        invoice_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(StopInvoiceRecordActivity.this,StopInvoiceDetailActivity.class);
                intent.putExtra("Id",electronicInvoiceInfos.get(i).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tap on a checked button fetches again, so tapping the already selected button
        // reloads its list.
        switch (v.getId()) {
            case R.id.electronic_list_rb:
                if (electronic_list_rb.isChecked()) {
                    getInvoiceRecord();
                    invoice_record_lv.setVisibility(View.VISIBLE);
                    pager_record_lv.setVisibility(View.GONE);
                }
                break;
            case R.id.pager_list_rb:
                if (pager_list_rb.isChecked()) {
                    getPagerRecord();
                    pager_record_lv.setVisibility(View.VISIBLE);
                    invoice_record_lv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the user id, rebuilds electronicInvoiceInfos from the reply and rebinds
     * invoice_record_lv.
     */
    private void getInvoiceRecord() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Utils.getUserId(this));
        RequestBody body = RetrofitUtils.getRequestBody(params);
        // No converter is added, so the call yields a raw ResponseBody that is parsed below with
        // org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        GetInvoiceRecordInterface invoiceRecordInterface = retrofit.create(GetInvoiceRecordInterface.class);
        Call<ResponseBody> call = invoiceRecordInterface.getInvoiceRecord(body);
        // On Android, Retrofit runs enqueue callbacks on the main thread, so the views and
        // adapters can be touched directly in them.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                // The body is null for non-2xx replies; then only the dialog is closed and the
                // list keeps its old rows.
                if (response.body() != null) {
                    try {
                        // The list is cleared before parsing. If flag is not 1, or parsing fails
                        // at the first row, the existing adapter is notified at the end and shows
                        // an empty list.
                        electronicInvoiceInfos.clear();
                        // string() consumes the body stream, so it can be read only once.
                        String string = response.body().string();
                        Log.e(TAG + "电子发票", string);
                        electronicInvoiceInfos.clear();
                        JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.getInt("flag") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ElectronicInvoiceInfo info = new ElectronicInvoiceInfo();
                                // getString and getLong throw JSONException on a missing key. That
                                // ends the loop, and the rows added so far stay in the list.
                                info.pdfUrl = jsonArray.getJSONObject(i).getString("pdfUrl");
                                info.parkName = jsonArray.getJSONObject(i).getString("parkName");
                                info.content = jsonArray.getJSONObject(i).getString("content");
                                info.money = jsonArray.getJSONObject(i).getString("money");
                                // Read as epoch milliseconds; the adapter formats it with
                                // getFormatedDateTime.
                                info.billingtime = jsonArray.getJSONObject(i).getLong("billingtime");
                                info.type = jsonArray.getJSONObject(i).getString("type");
                                info.orderId = jsonArray.getJSONObject(i).getString("orderId");
                                info.id = jsonArray.getJSONObject(i).getString("id");
                                electronicInvoiceInfos.add(info);
                            }
                            // A new adapter is made on every successful load, but it wraps the
                            // same list object as before.
                            electronicAdapter = new StopInvoiceRecordAdapter(StopInvoiceRecordActivity.this, electronicInvoiceInfos);
                            invoice_record_lv.setAdapter(electronicAdapter);
                            electronicAdapter.notifyDataSetChanged();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Refreshes the view on paths where no new adapter was set, such as flag not 1
                    // or a parse error, as long as an earlier load created one.
                    if (electronicAdapter != null) {
                        electronicAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure only a toast is shown; the list and adapter are left as
                // they were.
                dialog.dismiss();
                Utils.showToast(StopInvoiceRecordActivity.this, getString(R.string.network_notify));
            }
        });
    }

    /**
     * Same flow as getInvoiceRecord, but it fills pagerInvoiceInfos and pager_record_lv, and each
     * reply row has a different set of fields.
     */
    private void getPagerRecord() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", Utils.getUserId(this));
        // Sent alongside userId; the electronic request sends only userId.
        params.put("type","1");
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        GetPagerRecordInterface pagerRecordInterface = retrofit.create(GetPagerRecordInterface.class);
        Call<ResponseBody> call = pagerRecordInterface.getPagerRecord(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                if (response.body() != null) {
                    try {
                        pagerInvoiceInfos.clear();
                        String string = response.body().string();
                        Log.e(TAG + "纸质发票", string);
                        JSONObject jsonObject = new JSONObject(string);
                        if (jsonObject.getInt("flag") == 1) {
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                PagerInvoiceInfo info = new PagerInvoiceInfo();
                                // Every field, including both times, is kept as a string; nothing
                                // is converted here.
                                info.dateTime = jsonArray.getJSONObject(i).getString("dateTime");
                                info.billTime = jsonArray.getJSONObject(i).getString("billTime");
                                info.money = jsonArray.getJSONObject(i).getString("money");
                                info.orderId = jsonArray.getJSONObject(i).getString("orderId");
                                info.billstates = jsonArray.getJSONObject(i).getString("billstates");
                                pagerInvoiceInfos.add(info);
                            }
                            pagerAdapter = new PagerInvoiceRecordAdapter(StopInvoiceRecordActivity.this, pagerInvoiceInfos);
                            pager_record_lv.setAdapter(pagerAdapter);
                            pagerAdapter.notifyDataSetChanged();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Updates the paper list on the paths where no new adapter was set, as long as
                    // an earlier load created one.
                    if (pagerAdapter != null) {
                        pagerAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Utils.showToast(StopInvoiceRecordActivity.this, getString(R.string.network_notify));
            }
        });
    }
}
