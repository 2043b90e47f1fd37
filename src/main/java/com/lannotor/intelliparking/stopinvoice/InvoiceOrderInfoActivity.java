/*
 * Lists the orders behind an invoice. It reads outOrderId and timeTable from the launching intent,
 * posts them to the invoice order endpoint, and shows each returned order in a ListView through
 * CurrentInvoiceAdapter. onCreate sets up the status bar and the title bar inherited from
 * BaseActivity, shows a loading dialog, then calls initData. The initData callback dismisses that
 * dialog and fills stopInvoiceInfo1s.
 */
package com.lannotor.intelliparking.stopinvoice;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;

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

public class InvoiceOrderInfoActivity extends BaseActivity {
    private ListView invoice_order_lv;
    private Dialog dialog;
    /**
     * Starts empty and is filled by the response parser before being handed to the adapter.
     */
    private List<StopInvoiceInfo1> stopInvoiceInfo1s=new ArrayList<>();
    private CurrentInvoiceAdapter currentInvoiceAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_order);
        // Colours the status bar and makes the content fit the system windows.
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        // btn_left and btn_right come from BaseActivity; the left button shows only the back icon
        // and the right one is hidden.
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("发票订单信息");
        invoice_order_lv = (ListView)findViewById(R.id.invoice_order_lv);
        // The dialog is shown before initData queues the request, and both callbacks dismiss it.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        initData();
    }

    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        // Both extras go into the body as given; getStringExtra returns null for any extra the
        // caller did not set.
        params.put("outOrderId", getIntent().getStringExtra("outOrderId"));
        params.put("timeTable", getIntent().getStringExtra("timeTable"));
        RequestBody body = RetrofitUtils.getRequestBody(params);
        // A fresh Retrofit instance with no converter, so the reply arrives as a raw ResponseBody.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        GetInvoiceOrderInterface invoiceOrderInterface = retrofit.create(GetInvoiceOrderInterface.class);
        Call<ResponseBody> call = invoiceOrderInterface.getInvoiceOrderInfo(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                // With no body, only the dialog is dismissed and nothing is shown.
                if(response.body()!=null){
                    try {
                        String string = response.body().string();
                        Log.e("发票订单信息",string);
                        JSONObject jsonObject = new JSONObject(string);
                        // flag 1 means success. getInt and getString throw JSONException when a
                        // key is missing or cannot be converted, which leads to the parse-failure
                        // toast.
                        if(jsonObject.getInt("flag")==1){
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Each array element becomes one StopInvoiceInfo1 holding plate, park
                            // name, amount and end time. A bad field in any element stops parsing
                            // before the adapter is set.
                            for (int i = 0; i < jsonArray.length(); i++){
                                StopInvoiceInfo1 stopInvoiceInfo = new StopInvoiceInfo1();
                                stopInvoiceInfo.licenseNumber = jsonArray.getJSONObject(i).getString("licenseNumber");
                                stopInvoiceInfo.parkName = jsonArray.getJSONObject(i).getString("parkName");
                                stopInvoiceInfo.recentConsumeAmount = jsonArray.getJSONObject(i).getDouble("recentConsumeAmount");
                                stopInvoiceInfo.timeEnd = jsonArray.getJSONObject(i).getString("timeEnd");
                                stopInvoiceInfo1s.add(stopInvoiceInfo);
                            }
                            // A new adapter is built and set on each success, then notified to
                            // draw the list.
                            currentInvoiceAdapter = new CurrentInvoiceAdapter(InvoiceOrderInfoActivity.this,stopInvoiceInfo1s);
                            invoice_order_lv.setAdapter(currentInvoiceAdapter);
                            currentInvoiceAdapter.notifyDataSetChanged();
                        }else {
                            // Any other flag shows the server's msg.
                            Toast.makeText(InvoiceOrderInfoActivity.this,jsonObject.getString("msg"),Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(InvoiceOrderInfoActivity.this,"数据读取失败",Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(InvoiceOrderInfoActivity.this,"数据解析失败",Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                // Connection failures show a retry hint after the dialog is dismissed.
                Toast.makeText(InvoiceOrderInfoActivity.this,"网络请求失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
