/*
 * Shows the signed-in user's bill history as two record types, recharge and consumption, which it
 * fetches as JSON from the backend with Retrofit. The radio buttons choose the type, and showData
 * cancels the other type's pending call before starting a paged request. The reply fills a
 * pull-to-refresh list, advances a shared page counter, and either replaces or extends the list
 * depending on isFirst. A date picker in the title bar switches to a second, unpaged list, which
 * date-specific requests fill through their own lists and adapters. Each reply is read the same
 * way: flag 0 shows the server's msg, otherwise the data array becomes record objects, and empty
 * or failed results show one shared empty view with a message.
 */
package com.lannotor.intelliparking.activity.bill;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.BillActivityAdapter;
import com.lannotor.intelliparking.activity.adapter.BillRechargeActivityAdapter;
import com.lannotor.intelliparking.activity.enity.ConsumeRecodeInfo;
import com.lannotor.intelliparking.activity.enity.RechargeRecordInfo;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.BillInterface;
import com.lannotor.intelliparking.service.GetConcumeRecord;
import com.lannotor.intelliparking.service.GetConcumeRecordOfDate;
import com.lannotor.intelliparking.service.GetRechargeRecordOfDate;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RefreshListView1;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.TimeUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.widget.CustomDatePicker;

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

public class BillActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Paged pull-to-refresh list for the default view; between page loads it keeps one adapter per
     * record type and that adapter's list.
     */
    private RefreshListView1 listView;
    private RadioButton recharge_record_rb;
    private RadioButton consume_record_rb;
    private String userId;
    /**
     * Consumption rows of the paged list: the first page replaces this list, later pages append to
     * it, and taps on the paged list index into it.
     */
    private ArrayList<ConsumeRecodeInfo> cons;
    /**
     * Recharge rows of the paged list, replaced on the first page and appended to for later pages,
     * as with cons.
     */
    private ArrayList<RechargeRecordInfo> rechargeRecordInfos;
    /**
     * Zero-based page number sent as pageCount; it rises by one after each non-empty page, so the
     * first request sends 0 and the next load-more sends 1.
     */
    private int page;
    /**
     * Pending paged consumption request, kept so that showData and pull refresh can cancel it.
     */
    private Call<ResponseBody> callCpmsume;
    /**
     * Pending paged recharge request, kept for the same cancelling as callCpmsume.
     */
    private Call<ResponseBody> callRechange;
    protected Dialog dialog;
    /**
     * Page size sent with every paged request; String.valueOf leaves this string unchanged.
     */
    private String pageSize = "15";
    /**
     * When true, the next non-empty reply builds a new list and adapter; when false, it appends to
     * the current list. Startup, pull refresh and a type switch set it to true, and the first page
     * that arrives clears it.
     */
    private boolean isFirst;
    /**
     * True only for a pull-down refresh, so the loading dialog stays hidden; each paged request
     * clears it as soon as it has read it.
     */
    private boolean isRefresh;
    private BillActivityAdapter billAdapter;
    private BillRechargeActivityAdapter billRechargeActivityAdapter;
    /**
     * Empty-state layout shared by both lists as their empty view; mTextView inside it carries the
     * message.
     */
    private View view;
    private TextView mTextView;
    private CustomDatePicker customDatePicker;
    /**
     * Last picked date text, starting from TimeUtils.getymd() and passed back to show() so the
     * picker opens on it.
     */
    private String mTimeStr;
    /**
     * Plain list for one chosen date's results; a pick makes it visible and showData hides it
     * again.
     */
    private ListView listView_p;
    /**
     * Date-view lists and adapters are created once and reused. Each pick clears a list in place
     * instead of replacing it, so its adapter keeps pointing at the same list.
     */
    private ArrayList<RechargeRecordInfo> rechargeRecordInfos_time;
    private ArrayList<ConsumeRecodeInfo> cons_time;
    private BillRechargeActivityAdapter billRechargeActivityAdapter_time;
    private BillActivityAdapter billAdapter_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_bill_recyclerview);

        setTitle(getString(R.string.mine_bills));
        btn_left.setVisibility(View.VISIBLE);
        btn_right.setVisibility(View.VISIBLE);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText("");
        btn_right.setBackgroundResource(R.drawable.ic_visitor_record_date_white);
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built only when a user id was found, so without one this button
                // does nothing.
                if (customDatePicker != null) {
                    customDatePicker.show(mTimeStr);
                }
            }
        });


        // Must run before the adapters and listeners below, because they use the views initView
        // looks up.
        initView();

        rechargeRecordInfos_time = new ArrayList<RechargeRecordInfo>();
        cons_time = new ArrayList<ConsumeRecodeInfo>();

        // These adapters are bound to the two date lists for the life of the screen; later code
        // only clears and refills those lists, so notifyDataSetChanged reaches them.
        billRechargeActivityAdapter_time = new BillRechargeActivityAdapter(this,rechargeRecordInfos_time);
        billAdapter_time = new BillActivityAdapter(this,cons_time);



        // The dialog has to exist before showData, because the first paged request shows it
        // immediately.
        dialog = DialogTools.createLoaDialog(this);
        userId = Utils.getUserId(this);
        // With an empty user id nothing is loaded, and no list listener or picker is set up.
        if (!"".equals(userId)){
            // First load: isFirst is true and isRefresh false, so the dialog shows and pageCount 0
            // is requested.
            isFirst = true;
            isRefresh = false;
            page = 0;
            showData();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only consumption rows open a detail screen; tapping a recharge row does
                    // nothing.
                    if (consume_record_rb.isChecked()) {
                        Intent intent = new Intent(BillActivity.this, BillDetailsActivity.class);
                        // On the paged list the tapped position is one higher than the index in
                        // cons, so one is subtracted; the date list below uses position directly.
                        intent.putExtra("ConsumeRecodeInfo", (Parcelable) cons.get(position - 1));
                        startActivity(intent);
                    }
                }
            });
            listView_p.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (consume_record_rb.isChecked()) {
                        Intent intent = new Intent(BillActivity.this, BillDetailsActivity.class);
                        intent.putExtra("ConsumeRecodeInfo", (Parcelable) cons_time.get(position));
                        startActivity(intent);

                    }
                }
            });

            listView.setOnRefreshListener(new RefreshListView1.OnRefreshListener() {
                @Override
                public void onDownPullRefresh() {
                    // Both pending calls are cancelled so a late reply cannot write into the list
                    // being rebuilt; their onFailure sees the cancel and returns quietly.
                    if (callCpmsume != null) {
                        callCpmsume.cancel();
                    }
                    if (callRechange != null) {
                        callRechange.cancel();
                    }
                    // The footer is hidden because a refresh restarts from page 0 and drops any
                    // load-more in progress.
                    listView.hideFooterView();
                    isFirst = true;
                    page = 0;
                    // isRefresh keeps the dialog away for this request only.
                    isRefresh = true;
                    showData();
                }

                @Override
                public void onLoadingMore() {
                    // Load more leaves isFirst false and page at its current value, so the next
                    // page is requested and appended.
                    showData();
                    Log.e("","");
                }
            });
            mTimeStr = TimeUtils.getymd();
            /**
             * 初始化日期选择器
             */
            customDatePicker = TimeUtils.initTimeSelect(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    // Keeps the first ten characters of the picked value; the same text is sent to
                    // the server and handed back to the picker next time.
                    mTimeStr = time.substring(0, 10);
                    // Swaps from the paged list to the date list; showData swaps them back.
                    listView.setVisibility(View.GONE);
                    listView_p.setVisibility(View.VISIBLE);
                    if (recharge_record_rb.isChecked()) {
                        // The list is cleared and its adapter attached before the request, so only
                        // the new date's rows appear once they arrive.
                        rechargeRecordInfos_time.clear();
                        listView_p.setAdapter(billRechargeActivityAdapter_time);
                        getRechargeOfData(mTimeStr);
                    }
                    // Both checks run in turn, but only the checked button's branch fetches.
                    if (consume_record_rb.isChecked()) {
                        cons_time.clear();
                        listView_p.setAdapter(billAdapter_time);
                        getConcumeOfDate(mTimeStr);
                    }
                }
            });
        }
    }

    /**
     * Looks up the two lists and the radio buttons, routes both buttons to onClick, and builds the
     * shared empty view.
     */
    private void initView() {
        listView = (RefreshListView1) findViewById(R.id.bill_rlv);
        listView_p = (ListView) findViewById(R.id.bill_lv);
        recharge_record_rb = ((RadioButton) findViewById(R.id.recharge_record_rb));
        recharge_record_rb.setOnClickListener(this);
        consume_record_rb = ((RadioButton) findViewById(R.id.consume_record_rb));
        consume_record_rb.setOnClickListener(this);
        // Inflated with no parent, then added to the paged list's parent so it is part of the
        // layout when setEmptyView shows it.
        view = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        mTextView = ((TextView) view.findViewById(R.id.text_notify));
        ((ViewGroup) listView.getParent()).addView(view);

    }

    /**
     * Requests one page of consumption records. Depending on page, isFirst and isRefresh, it
     * either starts the list fresh or appends the page, and it updates those fields as it goes.
     */
    private void getConsumeData() {
        // The dialog shows only for a first page that is not a pull refresh, such as opening the
        // screen or switching type; load more and pull refresh rely on the list's own header or
        // footer.
        if (isFirst && !isRefresh) {
            dialog.show();
        }
        // isRefresh applies to this one request only, so a later load-more runs as a plain
        // request.
        isRefresh = false;
        final HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("userId", userId);
        paramsHash.put("pageSize", String.valueOf(pageSize));
        paramsHash.put("pageCount", String.valueOf(page));
        // Besides the paging fields, the consumption request sends notHistroyRecord with the
        // literal value "today"; the recharge request has no such field.
        paramsHash.put("notHistroyRecord","today");

        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        // A new Retrofit instance and service proxy are built for each request.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        BillInterface bill = retrofit.create(BillInterface.class);
        callCpmsume = bill.parkConList(body);
        callCpmsume.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body, as with an error status, is turned into an IOException so it
                    // ends up in stopLoading like a failed read.
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt reads a missing flag as 0, so such a reply is handled like a refusal:
                    // msg appears in a toast and as the empty-view text.
                    int flag = jsonObject.optInt("flag");
                    if (flag == 0) {
                        dialog.dismiss();
                        Toast.makeText(BillActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        mTextView.setText(jsonObject.optString("msg"));
                        listView.setEmptyView(view);
                        listView.hideHeaderView();
                        listView.hideFooterView();
                    } else {
                        dialog.dismiss();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");

                        // A null or empty data array counts as no records.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            if (isFirst) {
                                // page counts the pages received: after the reply to pageCount 0
                                // it becomes 1, so the next load-more asks for pageCount 1.
                                page++;
                                cons = new ArrayList<ConsumeRecodeInfo>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ConsumeRecodeInfo con = new ConsumeRecodeInfo();
                                    // time is split on spaces: the first piece becomes the head
                                    // time and the second the foot time.
                                    con.setHeadTime(jsonArray.optJSONObject(i).optString("time").split(" ")[0]);
                                    con.setFootTime(jsonArray.optJSONObject(i).optString("time").split(" ")[1]);
                                    con.setParkName(jsonArray.optJSONObject(i).optString("parkName"));
                                    con.setConsumeMethod(jsonArray.optJSONObject(i).optString("consumeMethod"));
                                    con.setLicenseNumber(jsonArray.optJSONObject(i).optString("licenseNumber"));
                                    // org.json's opt getters fall back to defaults here: NaN for a
                                    // missing amount, 0 for a missing mark, and an empty string
                                    // for missing text.
                                    con.setRecentConsumeAmount(jsonArray.optJSONObject(i).optDouble("recentConsumeAmount"));
                                    con.setMark(jsonArray.optJSONObject(i).optInt("mark"));
                                    cons.add(con);
                                }
                                isFirst = false;
                                // A new adapter wraps the fresh list; later pages add to this same
                                // list and only notify the adapter.
                                billAdapter = new BillActivityAdapter(BillActivity.this, cons);
                                listView.setAdapter(billAdapter);
                                listView.hideHeaderView();
                            } else {
                                page++;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    ConsumeRecodeInfo con = new ConsumeRecodeInfo();
                                    con.setHeadTime(jsonArray.optJSONObject(i).optString("time").split(" ")[0]);
                                    con.setFootTime(jsonArray.optJSONObject(i).optString("time").split(" ")[1]);
                                    con.setParkName(jsonArray.optJSONObject(i).optString("parkName"));
                                    con.setConsumeMethod(jsonArray.optJSONObject(i).optString("consumeMethod"));
                                    con.setLicenseNumber(jsonArray.optJSONObject(i).optString("licenseNumber"));
                                    con.setRecentConsumeAmount(jsonArray.optJSONObject(i).optDouble("recentConsumeAmount"));
                                    con.setMark(jsonArray.optJSONObject(i).optInt("mark"));
                                    cons.add(con);
                                }
                                // Appending relies on billAdapter and cons from an earlier first
                                // page; isFirst turns false only after those are set.
                                billAdapter.notifyDataSetChanged();
                                listView.hideFooterView();
                            }
                        } else {
                            // With no rows, the empty view shows a fixed no-records string while
                            // the toast still shows the server's msg.
                            mTextView.setText(getString(R.string.bill_expenses_no_record));
                            listView.setEmptyView(view);
                            listView.hideHeaderView();
                            listView.hideFooterView();
                            Toast.makeText(BillActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (IOException e) {
                    // A read or parse error only closes the dialog, header and footer; the list
                    // contents and empty text stay as they were.
                    e.printStackTrace();
                    stopLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoading();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Cancelled calls also end in onFailure, and returning here keeps a deliberate
                // cancel from showing the network error.
                if (call.isCanceled()) {
                    return;
                }
                // Network failure puts the network message into the empty view and a toast, and
                // clears every loading indicator.
                mTextView.setText(getString(R.string.network_notify));
                listView.setEmptyView(view);
                dialog.dismiss();
                Toast.makeText(BillActivity.this.getApplicationContext(), BillActivity.this.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                listView.hideHeaderView();
                listView.hideFooterView();
            }
        });
    }

    /**
     * Recharge counterpart of getConsumeData: it uses the same dialog rule, paging and isFirst
     * replace-or-append flow, and builds RechargeRecordInfo items from time, money and name.
     */
    private void getRechargeData() {
        if (isFirst && !isRefresh) {
            dialog.show();
        }
        isRefresh = false;
        final HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("userId", userId);
        paramsHash.put("pageSize", String.valueOf(pageSize));
        // Unlike the consumption request, no notHistroyRecord field is sent.
        paramsHash.put("pageCount", String.valueOf(page));

        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        GetConcumeRecord getConcumeRecord = retrofit.create(GetConcumeRecord.class);
        // Stored so that showData and pull refresh can cancel it.
        callRechange = getConcumeRecord.getConcumeRecord(body);
        callRechange.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    int flag = jsonObject.optInt("flag");
                    // flag 0, including a missing flag, shows the server's msg as a toast and as
                    // the empty text.
                    if (flag == 0) {
                        dialog.dismiss();
                        Toast.makeText(BillActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        mTextView.setText(jsonObject.optString("msg"));
                        listView.setEmptyView(view);
                        listView.hideHeaderView();
                        listView.hideFooterView();
                    } else {
                        dialog.dismiss();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");

                        if (jsonArray != null && jsonArray.length() > 0) {
                            if (isFirst) {
                                // Same page counting as for consumption: a non-empty reply to
                                // pageCount 0 moves page to 1.
                                page++;
                                rechargeRecordInfos = new ArrayList<RechargeRecordInfo>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RechargeRecordInfo rechargeRecordInfo = new RechargeRecordInfo();
                                    rechargeRecordInfo.setHeadTime(jsonArray.optJSONObject(i).optString("time").split(" ")[0]);
                                    rechargeRecordInfo.setFootTime(jsonArray.optJSONObject(i).optString("time").split(" ")[1]);
                                    rechargeRecordInfo.setMoney(jsonArray.optJSONObject(i).optDouble("money"));
                                    rechargeRecordInfo.setName(jsonArray.optJSONObject(i).optString("name"));
                                    rechargeRecordInfos.add(rechargeRecordInfo);
                                }
                                isFirst = false;
                                // Fresh adapter for the first page; later pages append to
                                // rechargeRecordInfos and notify this adapter.
                                billRechargeActivityAdapter = new BillRechargeActivityAdapter(BillActivity.this, rechargeRecordInfos);
                                listView.setAdapter(billRechargeActivityAdapter);
                                listView.hideHeaderView();
                            } else {
                                page++;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    RechargeRecordInfo rechargeRecordInfo = new RechargeRecordInfo();
                                    rechargeRecordInfo.setHeadTime(jsonArray.optJSONObject(i).optString("time").split(" ")[0]);
                                    rechargeRecordInfo.setFootTime(jsonArray.optJSONObject(i).optString("time").split(" ")[1]);
                                    rechargeRecordInfo.setMoney(jsonArray.optJSONObject(i).optDouble("money"));
                                    rechargeRecordInfo.setName(jsonArray.optJSONObject(i).optString("name"));
                                    rechargeRecordInfos.add(rechargeRecordInfo);
                                }
                                // Requires billRechargeActivityAdapter from an earlier first page
                                // of recharge records.
                                billRechargeActivityAdapter.notifyDataSetChanged();
                                listView.hideFooterView();
                            }
                        } else {
                            listView.hideHeaderView();
                            listView.hideFooterView();
                            // Unlike the consumption path, an empty result shows the server's msg
                            // as the empty-view text.
                            mTextView.setText(jsonObject.optString("msg"));
                            listView.setEmptyView(view);
                            Toast.makeText(BillActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (IOException e) {
                    // Read or parse errors only stop the loading indicators.
                    e.printStackTrace();
                    stopLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoading();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Returns silently for calls cancelled by showData or pull refresh.
                if (call.isCanceled()) {
                    return;
                }
                dialog.dismiss();
                Toast.makeText(BillActivity.this.getApplicationContext(), BillActivity.this.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                mTextView.setText(getString(R.string.network_notify));
                listView.setEmptyView(view);
                listView.hideFooterView();
                listView.hideHeaderView();
            }
        });
    }

    /**
     * Either radio button resets to page 0 with no adapter, so the old type's rows vanish at once,
     * then loads the newly checked type from its first page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recharge_record_rb:
                // Clearing the adapter leaves the list empty until the new first page builds its
                // own adapter.
                listView.setAdapter(null);
                isFirst = true;
                page = 0;
                showData();
                break;
            case R.id.consume_record_rb:
                listView.setAdapter(null);
                isFirst = true;
                page = 0;
                showData();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the paged list again, in case a date search hid it, and starts the paged request for
     * the checked type. It first cancels the other type's pending call so a late reply cannot
     * build an adapter over this list.
     */
    private void showData() {
        listView_p.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if (recharge_record_rb.isChecked()) {
            if (callCpmsume != null) {
                callCpmsume.cancel();
            }
            getRechargeData();
        }
        if (consume_record_rb.isChecked()) {
            if (callRechange != null) {
                callRechange.cancel();
            }
            getConsumeData();
        }
    }

    /**
     * Ends all loading indicators without touching list contents; used when a reply cannot be
     * read.
     */
    private void stopLoading() {
        dialog.dismiss();
        listView.hideHeaderView();
        listView.hideFooterView();
    }

    /**
     * Fetches the recharge records for one date into rechargeRecordInfos_time, which the picker
     * callback has already cleared and bound to the date list; this request is not paged, and the
     * dialog shows every time.
     */
    private void getRechargeOfData(String time) {
        dialog.show();
        final HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("userId", userId);
        // The date is sent under the date key along with the user id; no page fields are sent.
        paramsHash.put("date", time);
        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        GetRechargeRecordOfDate getRechargeRecordOfDate = retrofit.create(GetRechargeRecordOfDate.class);
        // This call lives only in a local variable, so showData and pull refresh do not cancel it.
        Call<ResponseBody> call = getRechargeRecordOfDate.getrecordToday(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    int flag = jsonObject.optInt("flag");
                    // flag 0 shows the server's msg and sets the shared empty view on the date
                    // list.
                    if (flag == 0) {
                        dialog.dismiss();
                        Toast.makeText(BillActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        mTextView.setText(jsonObject.optString("msg"));
                        listView_p.setEmptyView(view);
                    } else {
                        dialog.dismiss();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");

                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Rows are parsed exactly as in the paged recharge request but
                            // appended to the date list.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                RechargeRecordInfo rechargeRecordInfo = new RechargeRecordInfo();
                                rechargeRecordInfo.setHeadTime(jsonArray.optJSONObject(i).optString("time").split(" ")[0]);
                                rechargeRecordInfo.setFootTime(jsonArray.optJSONObject(i).optString("time").split(" ")[1]);
                                rechargeRecordInfo.setMoney(jsonArray.optJSONObject(i).optDouble("money"));
                                rechargeRecordInfo.setName(jsonArray.optJSONObject(i).optString("name"));
                                rechargeRecordInfos_time.add(rechargeRecordInfo);
                            }
                            // The adapter already holds this list, so notifying it is enough to
                            // show the new rows.
                            billRechargeActivityAdapter_time.notifyDataSetChanged();
                        } else {
                            // With no rows for the date, the server's msg goes to a toast and to
                            // the empty view of the date list.
                            Toast.makeText(BillActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            mTextView.setText(jsonObject.optString("msg"));
                            listView_p.setEmptyView(view);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // stopLoading closes the dialog and also resets the paged list's header and
                    // footer.
                    stopLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoading();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Any failure closes the dialog and shows the network message through the date
                // list's empty view.
                dialog.dismiss();
                Toast.makeText(BillActivity.this.getApplicationContext(), BillActivity.this.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                mTextView.setText(getString(R.string.network_notify));
                listView_p.setEmptyView(view);
                listView.hideFooterView();
                listView.hideHeaderView();
            }
        });
    }

    /**
     * Consumption counterpart of getRechargeOfData: it fills cons_time with the same fields the
     * paged consumption request reads, and tapping those rows opens details by their direct
     * position.
     */
    private void getConcumeOfDate(String time) {
        dialog.show();
        final HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("userId", userId);
        paramsHash.put("date", time);
        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        GetConcumeRecordOfDate getConcumeRecordOfDate = retrofit.create(GetConcumeRecordOfDate.class);
        // Like the recharge date request, this call is held only locally.
        Call<ResponseBody> call = getConcumeRecordOfDate.getparkConListToday(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    int flag = jsonObject.optInt("flag");
                    // flag 0 shows the server's msg as a toast and in the date list's empty view.
                    if (flag == 0) {
                        dialog.dismiss();
                        Toast.makeText(BillActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        mTextView.setText(jsonObject.optString("msg"));
                        listView_p.setEmptyView(view);
                    } else {
                        dialog.dismiss();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");

                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                ConsumeRecodeInfo con = new ConsumeRecodeInfo();
                                con.setHeadTime(jsonArray.optJSONObject(i).optString("time").split(" ")[0]);
                                con.setFootTime(jsonArray.optJSONObject(i).optString("time").split(" ")[1]);
                                con.setParkName(jsonArray.optJSONObject(i).optString("parkName"));
                                con.setConsumeMethod(jsonArray.optJSONObject(i).optString("consumeMethod"));
                                con.setLicenseNumber(jsonArray.optJSONObject(i).optString("licenseNumber"));
                                con.setRecentConsumeAmount(jsonArray.optJSONObject(i).optDouble("recentConsumeAmount"));
                                con.setMark(jsonArray.optJSONObject(i).optInt("mark"));
                                // Rows go into cons_time, the list the date view's item-click
                                // handler reads.
                                cons_time.add(con);
                            }
                            // billAdapter_time already wraps cons_time, so a notify refreshes the
                            // date list.
                            billAdapter_time.notifyDataSetChanged();
                        } else {
                            // No rows: the server's msg is shown as a toast and as the empty text.
                            Toast.makeText(BillActivity.this.getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                            mTextView.setText(jsonObject.optString("msg"));
                            listView_p.setEmptyView(view);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Read or parse errors only stop the loading indicators.
                    stopLoading();
                } catch (JSONException e) {
                    e.printStackTrace();
                    stopLoading();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Failure closes the dialog and shows the network message in the shared empty view
                // on the date list.
                dialog.dismiss();
                Toast.makeText(BillActivity.this.getApplicationContext(), BillActivity.this.getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                mTextView.setText(getString(R.string.network_notify));
                listView_p.setEmptyView(view);
                listView.hideFooterView();
                listView.hideHeaderView();
            }
        });
    }
}
