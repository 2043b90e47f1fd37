/*
 * Lists the current user's vehicles fetched from the server and lets the user pick one, either to
 * hand the plate number back to the caller or to start invoicing for it. The "flag" intent extra
 * chooses the mode and the title. onCreate builds the views and then, if a user id is present,
 * calls getData. Its async callback clears and refills the shared mData list that the adapter
 * draws and the click handler indexes by position. One empty view with a text line covers "no
 * cars", parse errors and network failures.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.InvoiceCarListAdapter;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;
import com.lannotor.intelliparking.activity.enity.MonthTime;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.ViewPlateNumberInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;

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

public class InvoiceCarListActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private InvoiceCarListAdapter mAdapter;
    private ArrayList<CarNumberMessageItem> mData;

    private Dialog mDialog;

    /**
     * Read from Utils.getUserId in onCreate; when it is an empty string no request is sent and the
     * list stays empty.
     */
    private String userId;

    /**
     * Intent extra "flag"; start() adds no extras, so it is null on that path and picking a car
     * opens InvoiceActivity.
     */
    private String flag;
    private RelativeLayout mEmpty_View;
    private TextView mTextNotify;

    public static void start(Context context) {
        Intent intent = new Intent(context, InvoiceCarListActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_carlist);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        // Only the exact value "flag" gets the change-vehicle title; "flagwash", null and any
        // other value get the select-car title.
        flag = getIntent().getStringExtra("flag");
        if ("flag".equals(flag)) {
            tv_title.setText(getResources().getString(R.string.monthcard_change_the_vehicle));
        } else {
            tv_title.setText(getResources().getString(R.string.invoice_carlist_selectcar));
        }
        // initView has to run before getData, because the response callback writes to mEmpty_View,
        // mTextNotify and mAdapter.
        initView();
        userId = Utils.getUserId(this);
        if (!"".equals(userId)) {
            getData();
        }

    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recyclerview_car);
        mEmpty_View = findViewById(R.id.empty_view);
        mTextNotify = findViewById(R.id.text_notify);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mData = new ArrayList<>();
        // The adapter is given the same mData list that the network callback clears and refills,
        // so notifyDataSetChanged is enough to redraw it, and a click position indexes straight
        // into mData.
        mAdapter = new InvoiceCarListAdapter(this, mData, new InvoiceCarListAdapter.OnItemCLickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Both "flag" and "flagwash" return the plate under "carNumber" with RESULT_OK and
                // close; the caller only receives it if it launched this screen for a result.
                if ("flag".equals(flag)) {
                    Intent intent = new Intent();
                    intent.putExtra("carNumber", mData.get(position).getPlateNumber());
                    setResult(RESULT_OK, intent);
                    finish();
                } else if ("flagwash".equals(flag)) {
                    Intent intent = new Intent();
                    intent.putExtra("carNumber", mData.get(position).getPlateNumber());
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    CarNumberMessageItem carMessage = mData.get(position);
                    InvoiceActivity.start(InvoiceCarListActivity.this, carMessage);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Shows a loading dialog, then posts {"userid": userId} as a body built by RetrofitUtils to
     * viewPlateNumber. enqueue returns at once, and Retrofit on Android delivers the callback on
     * the main thread, so the callback can touch views.
     */
    private void getData() {
        mDialog = DialogTools.createLoaDialog(this);
        mDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("userid", userId);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        RequestBody requestBody = RetrofitUtils.getRequestBody(params);
        ViewPlateNumberInterface viewPlateNumberInterface = retrofit.create(ViewPlateNumberInterface.class);
        Call<ResponseBody> call = viewPlateNumberInterface.viewPlateNumber(requestBody);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed first so the dialog closes on every response path, including the error
                // paths below.
                mDialog.dismiss();
                try {
                    // Cleared before parsing, so a failed parse leaves an empty list rather than
                    // rows from an earlier load.
                    mData.clear();
                    // Retrofit leaves body() null for non-2xx responses; throwing here sends them
                    // to the same showLoadError path as bad JSON.
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String json = response.body().string();
                    JSONObject jsonObject = new JSONObject(json);
                    // optJSONArray gives null when "data" is missing or is not an array, which is
                    // handled the same as an empty array: the no-car message.
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        mEmpty_View.setVisibility(View.GONE);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject1 = jsonArray.optJSONObject(i);
                            CarNumberMessageItem carMessage = new CarNumberMessageItem();
                            carMessage.setPlateNumber(jsonObject1.optString("licenseNumber"));
                            // Android's optString turns a JSON null into the text "null", so
                            // {"hangUpStatus": null} is stored as "0".
                            if ("null".equals(jsonObject1.optString("hangUpStatus"))) {
                                carMessage.setHangUpStatus("0");
                            } else {
                                carMessage.setHangUpStatus(jsonObject1.optString("hangUpStatus"));
                            }
                            carMessage.setDateTime(jsonObject1.optString("bindDate"));
                            carMessage.setCarType(jsonObject1.optString("type"));
                            // "time" is optional; when it is absent, setMonthTimes is never called
                            // for this car.
                            JSONArray time = jsonObject1.optJSONArray("time");
                            if (time != null) {
                                ArrayList<MonthTime> list = new ArrayList<>();
                                for (int i1 = 0; i1 < time.length(); i1++) {
                                    MonthTime monthTime = new MonthTime();
                                    monthTime.setParkingName(time.optJSONObject(i1).optString("parkingName"));
                                    monthTime.setStopTime(time.optJSONObject(i1).optString("stopTime"));
                                    monthTime.setTime(time.optJSONObject(i1).optString("time"));
                                    list.add(monthTime);
                                }
                                carMessage.setMonthTimes(list);
                            }

                            // Entries with an empty or missing licenseNumber are parsed but not
                            // added, so they never appear in the list.
                            if (!"".equals(jsonObject1.optString("licenseNumber"))) {
                                mData.add(carMessage);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mEmpty_View.setVisibility(View.VISIBLE);
                        mTextNotify.setText(R.string.invoice_carlist_current_not_car);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showLoadError();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mDialog.dismiss();
                mEmpty_View.setVisibility(View.VISIBLE);
                mTextNotify.setText(R.string.network_notify);
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Redraws the adapter after mData was cleared so no old rows stay visible, then shows the
     * network notice in the empty view.
     */
    private void showLoadError() {
        mAdapter.notifyDataSetChanged();
        mEmpty_View.setVisibility(View.VISIBLE);
        mTextNotify.setText(R.string.network_notify);
    }
}
