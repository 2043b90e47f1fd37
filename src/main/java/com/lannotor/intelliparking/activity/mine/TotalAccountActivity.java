/*
 * Shows the signed-in user's account balances and their month cards, and opens the recharge
 * screen. Two Retrofit calls run independently. getMoney fills the three balance labels, and
 * getMonthCardMassage appends parsed cards to dataEnities and installs a new adapter over that
 * list. getMoney runs on every onResume, so balances reload each time the screen comes back to the
 * front. The card list loads in onCreate and again in onNewIntent, which empties the shared list
 * so reloaded cards are not appended to old ones.
 */
package com.lannotor.intelliparking.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.TotalAccountAdapter;
import com.lannotor.intelliparking.activity.enity.DataEnity;
import com.lannotor.intelliparking.activity.enity.TotalAccount;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.GetMonthcardByIdInterface;
import com.lannotor.intelliparking.service.GetmoneyInterface;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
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

public class TotalAccountActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The pattern keeps at least one integer digit and exactly two decimals, so 3 formats as
     * "3.00" and 0.5 as "0.50".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private String userId;
    private TextView tv_total_account_rechange;
    private RecyclerView mRecyclerView;
    private List<TotalAccount> mList;
    private TotalAccountAdapter mAdapter;
    private TextView all_money_tv;
    private TextView recharge_money_tv;
    private TextView balance_money_tv;
    /**
     * Backing list for the month-card adapter; getMonthCardMassage only appends to it, and
     * onNewIntent is the one place it is emptied.
     */
    private ArrayList<DataEnity> dataEnities;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_total_account);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        //设置返回键
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        //设置隐藏右键
        btn_right.setVisibility(View.GONE);
        //设置标题
        setTitle(getString(R.string.mine_all_balance));

        all_money_tv = (TextView) findViewById(R.id.all_money_tv);

        recharge_money_tv = (TextView) findViewById(R.id.recharge_money_tv);

        balance_money_tv = (TextView) findViewById(R.id.balance_money_tv);

        tv_total_account_rechange = (TextView) findViewById(R.id.total_account_rechange);
        tv_total_account_rechange.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.total_account_recyclerview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Created before any request is sent, so the response callback always has a list to append
        // to.
        dataEnities = new ArrayList<>();
        userId = Utils.getUserId(this);
        // The card request is sent only for a non-empty user id; getMoney has no such check and
        // runs from onResume either way.
        if (!"".equals(userId)) {
            getMonthCardMassage();
        }
    }

    /**
     * Both requests are only enqueued here. Retrofit on Android delivers callbacks on the main
     * thread after this method returns, so the clear below still runs before the new cards are
     * appended.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getMoney();
        getMonthCardMassage();
        dataEnities.clear();
    }

    /**
     * onResume follows onCreate and also runs on each return to this screen, such as coming back
     * from RechargeActivity, so the balances shown are refreshed after a recharge.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMoney();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.total_account_rechange:
                Intent intent = new Intent(TotalAccountActivity.this,RechargeActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Posts the user id and shows three amounts from the data object: the recharge money, the gift
     * money, and their sum as the total. For money 12.5 and giveMoney 3 the labels read 12.50,
     * 3.00 and 15.50. A flag of 1000 puts a retry message in the total label, and any other flag
     * than 1 shows "0.0". A null body or unreadable JSON leaves the labels unchanged.
     */
    public void getMoney() {
        Map<String,String> params = new HashMap<>();
        params.put("userId",userId);
        RequestBody body = RetrofitUtils.getRequestBody(params);
        // A new Retrofit instance is built for each call with no converter, so the response
        // arrives as a raw ResponseBody and is parsed by hand.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        GetmoneyInterface getMoneyInterface = retrofit.create(GetmoneyInterface.class);
        Call<ResponseBody> call = getMoneyInterface.getMoney(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) return;
                    // The body stream can be read only once, so its text is kept in a local for
                    // both logging and parsing.
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue",""+string);
                    JSONObject json = new JSONObject(string);
                    int flag = json.getInt("flag");
                    if (flag == 1) {
                        JSONObject jsonObject =json.getJSONObject("data");
                        // optDouble returns NaN for a missing or non-numeric field, and that NaN
                        // then carries into the sum.
                        double money = jsonObject.optDouble("money");
                        double giveMoney = jsonObject.optDouble("giveMoney");
                        double allMoney = money + giveMoney;
                        recharge_money_tv.setText(df.format(money));
                        all_money_tv.setText(df.format(allMoney));
                        balance_money_tv.setText(df.format(giveMoney));
                    } else if (flag == 1000) {
                        all_money_tv.setText(getString(R.string.total_account_please_try_again));
                    } else {
                        all_money_tv.setText("0.0");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(),getString(R.string.network_notify),Toast.LENGTH_LONG).show();
            }
        });
    }
    /**
     * Sends the user id under the key smallId and turns each element of the data array into a
     * DataEnity appended to dataEnities. On success a new TotalAccountAdapter is built over the
     * whole list and set on the RecyclerView, replacing any earlier one; an empty array gives an
     * empty list. Any other flag shows the server's msg as a toast, while a null body or a parse
     * error shows nothing.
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
                    if (response.body() == null) return;
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue",""+string);
                    JSONObject json = new JSONObject(string);
                    int flag = json.getInt("flag");
                    if (flag == 1) {
                        JSONArray dataarr = json.getJSONArray("data");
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
                            // optInt gives 0 when days is absent, just as the optString calls
                            // above fall back to an empty string.
                            dataEnity.setDays(jsonObject.optInt("days"));
                            dataEnities.add(dataEnity);
                        }
                        mAdapter = new TotalAccountAdapter(TotalAccountActivity.this,R.layout.item_layout_total_account_monthcard,dataEnities);
                        mRecyclerView.setAdapter(mAdapter);
                    }else {
                        Toast.makeText(TotalAccountActivity.this,json.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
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
