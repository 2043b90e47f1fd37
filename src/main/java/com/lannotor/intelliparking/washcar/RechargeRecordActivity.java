/*
 * Shows the wash member's recharge history as a paged list that supports pull-to-refresh and
 * load-more. initView wires the list's refresh callbacks. initData reads the member id, builds the
 * adapter over a shared list and loads the first page. gotoRecord fetches one page and either
 * replaces the rows or appends to them. isFresh and page carry state between requests: a pull-down
 * resets both to replace from page one, while load-more keeps page and appends. Each reply path
 * hides the list's header and footer indicators so the loading spinners stop.
 */
package com.lannotor.intelliparking.washcar;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RefreshListView1;
import com.lannotor.intelliparking.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Description :  充值记录
 */

public class RechargeRecordActivity extends BaseActivity {

    private RefreshListView1 wash_recharge_record_lv;
    private RechargeRecordActivityAdapter rechargeRecordActivityAdapter;
    private List<RechargeRecordInfo> rechargeRecordInfos;
    /**
     * True means the next reply replaces the list contents; false means it is appended as a
     * further page.
     */
    private boolean isFresh = true;
    /**
     * Next page number to request, starting at 1; it advances only after a page arrives with at
     * least one record.
     */
    private int page;
    /**
     * Sent as the request's length, so each page asks for up to 15 records.
     */
    private String pageSize = "15";
    private String memId;
    protected Dialog dialog;
    private TextView mTextView;
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_record);
        initView();
        initData();
    }

    private void initView() {
        btn_right.setVisibility(View.GONE);
        btn_left.setText("");
        setTitle("充值记录");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        // The empty-state view is added next to the list in its parent so it is part of the layout
        // when setEmptyView later points the list at it; its text is set per case before that.
        view = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        mTextView = (TextView) view.findViewById(R.id.text_notify);
        wash_recharge_record_lv = (RefreshListView1) findViewById(R.id.wash_recharge_record_lv);
        ((ViewGroup) wash_recharge_record_lv.getParent()).addView(view);
        wash_recharge_record_lv.setOnRefreshListener(new RefreshListView1.OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Starting over from page 1 with isFresh set makes the reply clear the old rows
                // instead of appending to them.
                page = 1;
                isFresh = true;
                gotoRecord();
            }

            @Override
            public void onLoadingMore() {
                // page is left as is, so this requests the page after the last one that returned
                // records.
                isFresh = false;
                gotoRecord();
            }
        });
    }

    private void initData() {
        // memId must be set before the first gotoRecord call, since every request sends it.
        memId = Utils.getWashId(this);
        page = 1;
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        // The adapter keeps this same list instance, so clearing or adding here and then calling
        // notifyDataSetChanged is what updates the rows on screen.
        rechargeRecordInfos = new ArrayList<RechargeRecordInfo>();
        rechargeRecordActivityAdapter = new RechargeRecordActivityAdapter(this, rechargeRecordInfos);
        wash_recharge_record_lv.setAdapter(rechargeRecordActivityAdapter);

        gotoRecord();
    }

    /**
     * Builds the page request from memId, pageSize and page and sends it asynchronously; Retrofit
     * runs the callbacks on the main thread, so they touch views directly.
     */
    private void gotoRecord() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("memId", memId);
        params.put("length", pageSize);
        params.put("current", page);
        params.put("type", 1);

        Call<ResponseBody> call = RetrofitManage.getStandardInterface().transactionRecord(params);
        call.enqueue(new retrofit2.Callback< ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                // Dismissed before the body is checked so the loading dialog closes on every
                // server reply; on later refreshes it is already closed.
                dialog.dismiss();
                if (res != null) {
                    try {
                        String s = null;
                        // Reading the body can throw IOException and parsing can throw
                        // JSONException; both are caught below and shown as a network notice.
                        s = res.string();
                        JSONObject jsonObject = new JSONObject(s);
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject dataJsobject = jsonObject.optJSONObject("data");
                            String message = dataJsobject.optString("msg");
                            int flag = dataJsobject.optInt("flag");
                            // Only flag 1 fills the list. Any other flag leaves the list as it was.
                            if (flag == 1) {
                                JSONObject jsonObject1 = dataJsobject.optJSONObject("data");
                                JSONArray list = jsonObject1.optJSONArray("list");
                                // Clearing only on refresh, after a good reply has arrived, keeps
                                // the old rows visible while the request is in flight.
                                if (isFresh) {
                                    rechargeRecordInfos.clear();
                                }
                                if (list != null && list.length() > 0) {
                                    for (int i = 0; i < list.length(); i++) {
                                        RechargeRecordInfo rechargeRecordInfo = new RechargeRecordInfo();
                                        // amount is kept as an integer in hundredths; the adapter
                                        // divides it by 100 for display.
                                        rechargeRecordInfo.setAmount(list.optJSONObject(i).optInt("amount"));
                                        rechargeRecordInfo.setPayType(list.optJSONObject(i).optInt("payType"));
                                        String recTime = list.optJSONObject(i).optString("recTime");
                                        rechargeRecordInfo.setRecTime(recTime);
                                        rechargeRecordInfo.setType(list.optJSONObject(i).optInt("type"));
                                        // The first seven characters of recTime become the group
                                        // key, and the adapter puts one header over each run of
                                        // consecutive records with the same key, so recTime must
                                        // be at least seven characters long.
                                        rechargeRecordInfo.setHeadTime(recTime.substring(0, 7));
                                        rechargeRecordInfos.add(rechargeRecordInfo);
                                    }
                                    rechargeRecordActivityAdapter.notifyDataSetChanged();
                                    if (isFresh) {
                                        wash_recharge_record_lv.hideHeaderView();
                                    } else {
                                        wash_recharge_record_lv.hideFooterView();
                                    }
                                    // Example: the first load requests page 1 and leaves page at
                                    // 2, so the next load-more asks for page 2; a page with no
                                    // records leaves page unchanged.
                                    page++;
                                } else {
                                    rechargeRecordActivityAdapter.notifyDataSetChanged();
                                    wash_recharge_record_lv.hideHeaderView();
                                    wash_recharge_record_lv.hideFooterView();
                                    // After a refresh the list was already cleared, so the adapter
                                    // is empty when the no-record text is set and the view is
                                    // registered as the list's empty view; after an empty
                                    // load-more the loaded rows stay in place.
                                    mTextView.setText(getString(R.string.bill_expenses_no_record));
                                    wash_recharge_record_lv.setEmptyView(view);
                                }
                            } else {
                                // A flag other than 1 stops the indicators and shows the server's
                                // msg text as a toast.
                                wash_recharge_record_lv.hideHeaderView();
                                wash_recharge_record_lv.hideFooterView();
                                Utils.showToast(RechargeRecordActivity.this, message);
                            }
                        } else {
                            // When success is false the indicators are hidden and no message is
                            // shown.
                            wash_recharge_record_lv.hideHeaderView();
                            wash_recharge_record_lv.hideFooterView();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        wash_recharge_record_lv.hideHeaderView();
                        wash_recharge_record_lv.hideFooterView();
                        Utils.showToast(RechargeRecordActivity.this, getString(R.string.network_notify));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        wash_recharge_record_lv.hideHeaderView();
                        wash_recharge_record_lv.hideFooterView();
                        Utils.showToast(RechargeRecordActivity.this, getString(R.string.network_notify));
                    }
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                wash_recharge_record_lv.hideHeaderView();
                wash_recharge_record_lv.hideFooterView();
                // On a network failure the empty view gets the network notice text and is
                // registered as the list's empty view, and a toast repeats the notice.
                mTextView.setText(getString(R.string.network_notify));
                wash_recharge_record_lv.setEmptyView(view);
                dialog.dismiss();
                Utils.showToast(RechargeRecordActivity.this, getString(R.string.network_notify));
            }

        });

    }
}
