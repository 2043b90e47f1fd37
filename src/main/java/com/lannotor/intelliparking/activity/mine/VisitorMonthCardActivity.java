/*
 * Lists the user's month cards and, when a control inside a card row is tapped, opens
 * VisitorSubscribeActivity for that card's parking lot. One adapter is created in initView over
 * dataEnities. getMonthCardMassage fills that same list and calls notifyDataSetChanged, so the
 * list must exist before the request is sent. The failure paths show mEmpty_View, with its text
 * taken from the network notice or the server's msg.
 */
package com.lannotor.intelliparking.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.MonthCardAdapter;
import com.lannotor.intelliparking.activity.enity.DataEnity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.GetMonthcardByIdInterface;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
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

public class VisitorMonthCardActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private RelativeLayout mEmpty_View;
    private TextView mTextNotify;
    private ArrayList<DataEnity> dataEnities;
    private MonthCardAdapter mAdapter;
    private String userId;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an Activity,
     * such as an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, VisitorMonthCardActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitormonthcard);
        setTitle(getString(R.string.visitor_subscribe));
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        //设置隐藏右键
        btn_right.setVisibility(View.GONE);
        // initView must run before setListener and before the request, since both use
        // mRecyclerView and the request writes into dataEnities and refreshes mAdapter.
        initView();
        setListener();
        userId = Utils.getUserId(this);
        // The request is sent only for a non-empty user id; otherwise the list stays empty and the
        // empty view keeps the visibility the layout gives it.
        if (!"".equals(userId)) {
            getMonthCardMassage();
        }
    }
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.total_account_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mEmpty_View = (RelativeLayout) findViewById(R.id.empty_view);
        mTextNotify = (TextView) findViewById(R.id.text_notify);
        LayoutInflater.from(this).inflate(R.layout.layout_emptyview,null);
        dataEnities = new ArrayList<>();
        // The request callback adds to this same list and calls notifyDataSetChanged, rather than
        // building a new adapter.
        mAdapter = new MonthCardAdapter(this,R.layout.item_layout_monthcard,dataEnities);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Reacts to clicks on child views inside a row, not on the whole row. The position indexes
     * dataEnities directly. The user id is read again from shared preferences under user_id,
     * defaulting to an empty string, rather than taken from the field.
     */
    private void setListener() {
        mRecyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                SharedPreferencesUtils sharedPreferencesUtils = new SharedPreferencesUtils();
                String userId = sharedPreferencesUtils.getSharedPreferences(VisitorMonthCardActivity.this).getString("user_id","");
                String parkId = dataEnities.get(position).getParkId();
                String parkName = dataEnities.get(position).getParkingName();
                VisitorSubscribeActivity.start(VisitorMonthCardActivity.this,userId,parkId,parkName);
            }
        });
    }

    /**
     * Sends the user id under the key smallId and appends one DataEnity per element of data; here
     * parkId is also filled, since the click handler passes it on. A null body shows the empty
     * view with the network notice. Flag 1 with an empty array shows the empty view with its text
     * unchanged. Any other flag shows the server's msg both in the empty view and as a toast, and
     * a read or JSON error only shows the empty view.
     */
    public void getMonthCardMassage() {
        Map<String,String> params = new HashMap<>();
        params.put("smallId",userId);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        GetMonthcardByIdInterface getMonthcatBuidInterface = retrofit.create(GetMonthcardByIdInterface.class);
        Call<ResponseBody> call = getMonthcatBuidInterface.getMonthcardById(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        mEmpty_View.setVisibility(View.VISIBLE);
                        mTextNotify.setText(getString(R.string.network_notify));
                        return;
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue",""+string);
                    JSONObject json = new JSONObject(string);
                    int flag = json.getInt("flag");
                    if (flag == 1) {
                        // getJSONArray throws rather than returning null when data is missing or
                        // not an array, so that case ends in the JSONException branch.
                        JSONArray dataarr = json.getJSONArray("data");
                        if (dataarr !=null && dataarr.length()>0) {
                            for(int i=0;i<dataarr.length();i++){
                                DataEnity dataEnity = new DataEnity();
                                JSONObject jsonObject = dataarr.getJSONObject(i);
                                dataEnity.setBeginTime(jsonObject.optString("beginTime"));
                                dataEnity.setCreateTime(jsonObject.optString("createTime"));
                                dataEnity.setLicenseNumber(jsonObject.optString("licenseNumber"));
                                dataEnity.setMemberType(jsonObject.optString("memberType"));
                                dataEnity.setMobileRenew(jsonObject.optBoolean("mobileRenew"));
                                dataEnity.setMoney(jsonObject.optString("money"));
                                dataEnity.setParkingName(jsonObject.optString("parkingName"));
                                dataEnity.setStopTime(jsonObject.optString("stopTime"));
                                dataEnity.setParkId(jsonObject.optString("parkId"));
                                dataEnities.add(dataEnity);
                            }
                            // The appended cards reach the screen only through this notify,
                            // because the adapter was built over this list in initView.
                            mAdapter.notifyDataSetChanged();
                        }else {
                            mEmpty_View.setVisibility(View.VISIBLE);
                        }

                    }else {
                        mEmpty_View.setVisibility(View.VISIBLE);
                        mTextNotify.setText(json.optString("msg"));
                        Toast.makeText(VisitorMonthCardActivity.this,json.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mEmpty_View.setVisibility(View.VISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mEmpty_View.setVisibility(View.VISIBLE);
                }
            }
            // A failed call, such as one with no connection, shows a toast and the empty view,
            // both with the same network notice.
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                mEmpty_View.setVisibility(View.VISIBLE);
                mTextNotify.setText(getString(R.string.network_notify));

            }
        });
    }


    /**
     * Returns today's date as year-month-day text, using the device's default time zone.
     */
    public String getCurrenTime1() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        return str;
    }
}
