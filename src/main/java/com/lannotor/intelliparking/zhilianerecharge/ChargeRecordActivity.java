/*
 * Lists the charging records for the phone number kept in shared preferences, fetching them a page
 * at a time from a signed HTTP endpoint into a RecyclerView with refresh and load-more callbacks.
 * Both onRefresh and onLoadMoreRequested call ZhiLianRecordInteface. It posts the phone, page
 * number, access type and key plus an MD5 signature, parses the JSON result into ChargeRecordBean
 * objects appended to recordList, and hands that list to ChargeRecordListAdapter. The page field
 * is the shared cursor: a refresh resets it to 0, and each accepted page with a non-null result
 * raises it by one. Tapping a row opens either the live charging screen or a details screen,
 * depending on the row's status.
 */
package com.lannotor.intelliparking.zhilianerecharge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.MD5Util;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.zhilianerecharge.rechargeinteface.ZhiLianRecordInteface;

import java.io.IOException;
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
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the adapter's load-more listener so that reaching the end of the list calls
 * onLoadMoreRequested, and the refresh listener whose onRefresh also performs the first load.
 */
public class ChargeRecordActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener{

    private ChargeRecordListAdapter chargeRecordListAdapter;
    /**
     * Accumulates every record parsed since the last refresh; the adapter is built on this list
     * and is later given it again through setNewData, so a later page appears together with the
     * earlier ones.
     */
    private List<ChargeRecordBean> recordList = new ArrayList<>();
    /**
     * Loading dialog for the request in flight; each request replaces it with a new instance, and
     * both callbacks dismiss whichever instance the field holds when they run.
     */
    protected Dialog dialog;
    private RecyclerView recyclerView;
    /**
     * Shown in place of the list when the response cannot be parsed as expected, and hidden again
     * once a page is displayed.
     */
    private TextView the_facebook;
    private int UserId;

   /**
    * Page number sent as "number"; 0 asks for the first page. It is raised only after a flag-1
    * response with a non-null result array, so a failed request or a null result repeats the same
    * page on the next call.
    */
   private int page=0; //给一个默认第一页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color2)
                .fitsSystemWindows(true)
                .init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.love_car_charge_charge_record));
        layout_head = (RelativeLayout) findViewById(R.id.layout_head);
        layout_head.setBackgroundColor(getResources().getColor(R.color.status_color2));
        // initView must run before initData because initAdapter and the first request both use
        // recyclerView and the_facebook.
        initView();
        initData();
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.record_list_rv);
        the_facebook  = (TextView) findViewById(R.id.the_facebook);
    }

    private void initData() {
        initAdapter();
        // The initial load goes through onRefresh, so it starts from an empty list at page 0.
        onRefresh();
    }

    private void initAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chargeRecordListAdapter = new ChargeRecordListAdapter(R.layout.item_charge_record_list,recordList,this);
        chargeRecordListAdapter.openLoadAnimation(3);
        recyclerView.setAdapter(chargeRecordListAdapter);
        // Scrolling recyclerView to its end now calls onLoadMoreRequested on this activity.
        chargeRecordListAdapter.setOnLoadMoreListener(this, recyclerView);
        chargeRecordListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                  int click_status = chargeRecordListAdapter.getData().get(position).getChargeStatus(); // 充电状态
                    // Status 2 (charging) opens ChargeProcessActivity with only the bill id; every
                    // other status, including unknown values, opens RechargeDetailsActivity with
                    // the row's fields copied into extras.
                    switch (click_status) {
                        case 2://正在充电跳转的界面
                      Intent intent1 = new Intent(ChargeRecordActivity.this, ChargeProcessActivity.class);
                            intent1.putExtra("CHARGE_BILLID", chargeRecordListAdapter.getData().get(position).getBillId());
                            startActivity(intent1);
                            break;
                        default://其餘情況跳轉的界面
                            Intent intent = new Intent(ChargeRecordActivity.this, RechargeDetailsActivity.class);
                            intent.putExtra("charge_bill_id", chargeRecordListAdapter.getData().get(position).getBillId());
                            intent.putExtra("getPowerStatus", chargeRecordListAdapter.getData().get(position).getChargeStatus());
                            intent.putExtra("getStartTime",  chargeRecordListAdapter.getData().get(position).getStartTime());
                            intent.putExtra("getEndTime",chargeRecordListAdapter.getData().get(position).getEndTime());
                            intent.putExtra("getSiteName",chargeRecordListAdapter.getData().get(position).getSiteName());
                            intent.putExtra("getAddress",chargeRecordListAdapter.getData().get(position).getAddress());
                            // Fee, interval and energy values are concatenated with "" and travel
                            // as strings, while status and times travel as int and long, so the
                            // receiving screen must read each key with the matching type.
                            intent.putExtra("getFeePower","" + chargeRecordListAdapter.getData().get(position).getFeePower());
                            intent.putExtra("getFeeService","" + chargeRecordListAdapter.getData().get(position).getFeeService());
                            intent.putExtra("getFeeDelay","" + chargeRecordListAdapter.getData().get(position).getFeeDelay());
                            intent.putExtra("getFeeTotal","" + chargeRecordListAdapter.getData().get(position).getFeeTotal());
                            intent.putExtra("getChargeInterval","" + chargeRecordListAdapter.getData().get(position).getChargeInterval());
                            intent.putExtra("getPowerCharged", "" + chargeRecordListAdapter.getData().get(position).getPowerCharged());
                            startActivity(intent);
                    }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onRefresh() {
        // Clears the accumulated list and rewinds to page 0 so the next response rebuilds the list
        // from the start; load-more is switched off until a page has been shown.
        if (recordList!=null){
            recordList.clear();
        }
        page = 0;
        chargeRecordListAdapter.setEnableLoadMore(false);
        ZhiLianRecordInteface();
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests the page the cursor currently points at; the cursor only moves once that
        // response is accepted.
        ZhiLianRecordInteface();
    }

    @SuppressWarnings("unchecked")
    public void ZhiLianRecordInteface() {
        // A new loading dialog is created on every call, including load-more calls.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        Map<String, Object> params = new HashMap<String, Object>();
        SharedPreferencesUtils sharedPreferencesUtils=new SharedPreferencesUtils();
        params.put("tel", sharedPreferencesUtils.getSharedPreferences(this).getString("telephone", ""));
        params.put("number", page);
        params.put("accessType", "1");
        params.put("accessKeyId", "YOUR_ACCESS_KEY_ID");
        // The signature covers only the four parameters above because it is computed before "sign"
        // is put into the map, so the signature never covers itself; SignHelp's string is then
        // MD5-hashed.
        String sign = SignHelp.getSignObject((HashMap) params);
        String md5Sign = MD5Util.getMD5(sign);
        params.put("sign", md5Sign);
        RequestBody body = RetrofitUtils.getRequestBodyZhiLianObj(params);
        // A new Retrofit instance with no converter factory is built on each call; this works
        // because the endpoint takes a RequestBody and returns a raw ResponseBody, which Retrofit
        // handles without one.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.CHONGDIANZHUANG_UID)
                .build();
        ZhiLianRecordInteface mZhiLianRecordInteface = retrofit.create(ZhiLianRecordInteface.class);
        Call<ResponseBody> call = mZhiLianRecordInteface.ZhiLianGetFindRecordRecharge(body);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Dismissed before any parsing, so the dialog closes on every path, including the
                // exception branches.
                dialog.dismiss();
                try {
                    ResponseBody responseBody = response.body();
                    // Retrofit gives a null body for non-2xx responses; load-more is ended and a
                    // network message shown, and the page cursor is left unchanged.
                    if (responseBody == null) {
                        chargeRecordListAdapter.loadMoreEnd(false);
                        Toast.makeText(getApplicationContext(), getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                        return;
                    }
                    String result = responseBody.string();
                    Log.e("RegisterActivityTrue", "" + result);
                    JSONObject jObj = new JSONObject(result);
                    // optJSONArray yields null when "result" is missing or is not an array, and
                    // the flag handling below treats that as "no records".
                    JSONArray single_jsonArray = jObj.optJSONArray("result");
                    if (single_jsonArray != null && single_jsonArray.length() > 0) {
                        int count=single_jsonArray.length();
                        for (int i = 0 ; i < count; i++) {
                            JSONObject jsonChildObj = single_jsonArray.getJSONObject(i);
                            ChargeRecordBean ban = new ChargeRecordBean();
                            // getString throws JSONException when billId or id is missing, which
                            // jumps to the catch below; records already appended from the same
                            // array stay in recordList. The opt calls instead fall back to 0, an
                            // empty string or NaN.
                            ban.setBillId(jsonChildObj.getString("billId"));
                            ban.setId(jsonChildObj.getString("id"));
                            ban.setChargeStatus(jsonChildObj.optInt("chargeStatus"));
                            ban.setStartTime(jsonChildObj.optLong("startTime"));
                            ban.setSiteName(jsonChildObj.optString("siteName"));
                            ban.setFeeTotal(jsonChildObj.optDouble("feeTotal"));
                            ban.setEndTime(jsonChildObj.optLong("endTime"));
                            ban.setAddress(jsonChildObj.optString("address"));
                            ban.setFeePower(jsonChildObj.optDouble("feePower"));
                            ban.setFeeService(jsonChildObj.optDouble("feeService"));
                            ban.setFeeDelay(jsonChildObj.optDouble("feeDelay"));
                            //充电时间
                            ban.setChargeInterval(jsonChildObj.optDouble("chargeInterval"));
                            //充电电量
                            ban.setPowerCharged(jsonChildObj.optInt("powerCharged"));

                            recordList.add(ban);
                        }
                    }
                    // getInt throws if flag is missing. With flag 1: no array on page 0 shows the
                    // no-record toast; no array on a later page shows the no-more toast and ends
                    // load-more; otherwise the list is shown and page advances, e.g. from 0 to 1,
                    // so the next load-more sends number 1.
                    int flag = jObj.getInt("flag");
                    if (flag == 1) {
                            if (single_jsonArray == null && page == 0) {
                                Toast.makeText(ChargeRecordActivity.this, getString(R.string.charging_record_no_record), Toast.LENGTH_SHORT).show();
                            } else if (single_jsonArray == null && page != 0) {
                                Toast.makeText(ChargeRecordActivity.this, getString(R.string.charging_record_no_more_record), Toast.LENGTH_SHORT).show();
                                chargeRecordListAdapter.loadMoreEnd(false);
                            }else {
                                // From the second page on, load-more is ended each time a page is
                                // shown.
                                if (page>0){
                                    chargeRecordListAdapter.loadMoreEnd(false);
                                }
                                the_facebook.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                                chargeRecordListAdapter.setNewData(recordList);
                                page++;
                            }

                    }else { //接口错误时
                        // Any flag other than 1 shows the server's msg text and leaves the page
                        // cursor unchanged.
                        Toast.makeText(ChargeRecordActivity.this,jObj.optString("msg"),Toast.LENGTH_SHORT).show();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Reading the body as a string can fail with IOException; this is handled like
                    // a network failure.
                    chargeRecordListAdapter.loadMoreEnd(false);
                    Toast.makeText(getApplicationContext(), getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure hides the list and shows the_facebook instead.
                    the_facebook.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                // Transport failures end load-more and leave page unchanged, so a retry asks for
                // the same page.
                chargeRecordListAdapter.loadMoreEnd(false);
                Toast.makeText(getApplicationContext(), getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

}
