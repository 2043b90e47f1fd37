/*
 * Shows the invoice records issued for one plate number. start() passes the plate through an
 * Intent extra. onCreate sets up the title bar and binds the RecyclerView to an adapter backed by
 * mData, then getData posts licenseNumber and the stored user id to the invoice-order service
 * through Retrofit. The asynchronous callback dismisses the loading dialog, then either fills
 * mData from the response's data array and refreshes the adapter, or shows the empty view with a
 * notice. The adapter holds the same mData instance, so the callback clears and refills that list
 * in place rather than replacing it.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.InvoiceRecordAdapter;
import com.lannotor.intelliparking.activity.adapter.RecycleViewDivider;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.model.bean.InvoiceOrder;
import com.lannotor.intelliparking.service.GetInvoiceOrderInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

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
 * 已开记录
 */
public class InvoiceRecordActivity extends BaseActivity {

    /**
     * Intent extra key written by start() and read back in initViewAndData, so both sides must use
     * this same constant.
     */
    private static final String PLATENUMBER = "plate_number";

    private String mPlateNumber;

    private RecyclerView mRecyclerView;
    private RelativeLayout mEmpty_View;
    private TextView mTextNotify;

    /**
     * Handed to the adapter at construction, so the adapter sees every change made to this
     * instance.
     */
    private ArrayList<InvoiceOrder> mData;
    private InvoiceRecordAdapter mAdapter;

    /**
     * Created and shown in getData, and dismissed first thing in both onResponse and onFailure.
     */
    protected Dialog dialog;

    /**
     * The plate number is not checked, so a null value is passed along unchanged as the
     * licenseNumber request parameter.
     */
    public static void start(Context context, String plateNumber) {
        Intent intent = new Intent(context, InvoiceRecordActivity.class);
        intent.putExtra(PLATENUMBER, plateNumber);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_record);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.invoice_invoice_list));

        // Must run before getData, because the request reads mPlateNumber and the callback writes
        // to the views and adapter set up here.
        initViewAndData();
        getData();//显示列表信息
    }

    /**
     * 初始化布局和数据
     */
    private void initViewAndData() {
        mPlateNumber = getIntent().getStringExtra(PLATENUMBER);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mEmpty_View = (RelativeLayout) findViewById(R.id.empty_view);
        mTextNotify = (TextView) findViewById(R.id.text_notify);

        mData = new ArrayList<>();
        mAdapter = new InvoiceRecordAdapter(this, mData);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(this,LinearLayoutManager.VERTICAL,20, ContextCompat.getColor(this,R.color.mine_bg)));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getData() {

        //加载网络等待提示
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        //网络请求参数封装
        HashMap<String, Object> map = new HashMap<>();
        map.put("licenseNumber", mPlateNumber);
        SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
        // If no user_id is stored, the request is still sent with an empty userId.
        map.put("userId", sharedPreferencesUtils.getSharedPreferences(this).getString("user_id", ""));


        RequestBody body = RetrofitUtils.getRequestBodyObject(map);
        // A new Retrofit instance is built on every call, and no converter is added, so the reply
        // arrives as a raw ResponseBody and is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        GetInvoiceOrderInterface getInvoiceOrderInterface = retrofit.create(GetInvoiceOrderInterface.class);
        // 获取requestBody 访问接口
        Call<ResponseBody> call = getInvoiceOrderInterface.getinvoiceorder(body);

        //retrofit 用接口实现同步或异步

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                dialog.dismiss();
                // Retrofit returns a null body for non-2xx responses, so a server error ends up
                // here with the network notice.
                if (response.body() == null) {
                    mEmpty_View.setVisibility(View.VISIBLE);
                    mTextNotify.setText(R.string.network_notify);
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // string() consumes the body, so it can be read only once.
                    String result = response.body().string();
                    Log.e("RegisterActivityTrue", "" + result);
                    JSONObject jsonObject = new JSONObject(result);

                    //判断flag 是否为1是 请求成功
                    int i = jsonObject.optInt("flag");
                    // optInt returns 0 when flag is missing or not numeric, so those cases take
                    // the failure branch too; any nonzero value counts as success.
                    if (i == 0) {
                        mEmpty_View.setVisibility(View.VISIBLE);
                        mTextNotify.setText(jsonObject.optString("msg"));
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();

                    } else {
                        JSONArray data = jsonObject.optJSONArray("data");

                        // A missing data key, or an empty array, falls through to the no-record
                        // branch and shows the not-invoiced text.
                        if (data != null && data.length() > 0) {
                            mEmpty_View.setVisibility(View.GONE);
                            // Cleared before refilling so that a repeated response replaces the
                            // entries instead of appending to them.
                            mData.clear();
                            for (int j = 0; j < data.length(); j++) {
                                InvoiceOrder invoiceOrder = new InvoiceOrder();
                                // getJSONObject throws JSONException if an element is not an
                                // object, which jumps to the catch below. Inside each object,
                                // optString turns a missing key into an empty string.
                                JSONObject jsonObject1 = data.getJSONObject(j);
                                invoiceOrder.setmMoney(jsonObject1.optString("money"));
                                invoiceOrder.setmTime(jsonObject1.optString("dateTime"));
                                invoiceOrder.setmOrder(jsonObject1.optString("orderId"));
                                invoiceOrder.setmMonth(jsonObject1.optString("billTime"));
                                invoiceOrder.setStatus(jsonObject1.optString("billstates"));
                                mData.add(invoiceOrder);
                            }
                            // A single full refresh after the loop, since the whole list may have
                            // changed.
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mEmpty_View.setVisibility(View.VISIBLE);
                            mTextNotify.setText(R.string.invoice_record_current_not_invoice);
                            Toast.makeText(InvoiceRecordActivity.this, getString(R.string.invoice_record_not_record), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (IOException e) {
                    // Read and parse errors are logged and the empty view shows the network notice.
                    e.printStackTrace();
                    mEmpty_View.setVisibility(View.VISIBLE);
                    mTextNotify.setText(R.string.network_notify);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mEmpty_View.setVisibility(View.VISIBLE);
                    mTextNotify.setText(R.string.network_notify);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called on transport failures such as no connection or a timeout, when no HTTP
                // response exists at all.
                dialog.dismiss();
                //网络连接出错提示
                mEmpty_View.setVisibility(View.VISIBLE);
                mTextNotify.setText(R.string.network_notify);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });


    }
}
