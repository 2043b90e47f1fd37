/*
 * Shows a paged history of parking records for the licence number passed in the "car_number"
 * extra. onCreate builds the title bar, initView wires the list to an adapter over the shared
 * mData list, and the first getData call fetches page 0. Each later page comes from the list's
 * load-more callback, which bumps mPage before calling getData. The Retrofit callback appends the
 * parsed Trace rows, sets mNoMoreData when a page comes back empty, and rolls mPage back when a
 * request fails so the same page is asked for again. One empty view is attached beside the list on
 * the first response, and its text is rewritten on every later response.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.TraceAdapter2;
import com.lannotor.intelliparking.activity.enity.Trace;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.FindSomeCarRecord;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RefreshListView1;
import com.lannotor.intelliparking.utils.RetrofitUtils;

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

public class ParkingDetailsTrackingActivity extends BaseActivity {

    private RefreshListView1 mListView;
    private TraceAdapter2 mAdapter;
    /**
     * Passed to TraceAdapter2 in initView; getData clears it for page 0, appends to it, and then
     * calls notifyDataSetChanged.
     */
    private ArrayList<Trace> mData;
    /**
     * Zero-based page index sent as pageCount. The first load uses 0, each load-more adds 1, and a
     * failed request subtracts it back.
     */
    private int mPage = 0;
    private Dialog mDialog;
    /**
     * Set once a flag-1 reply carries no rows; from then on load-more only hides the footer.
     * Nothing in this class resets it.
     */
    private boolean mNoMoreData = false;
    /**
     * Kept as a string because the request parameters are a String-to-String map.
     */
    private static final String MPAGESIZE = "8";
    private TextView mTextView;
    /**
     * Ensures the empty view is inflated and added to the list's parent only once.
     */
    private boolean iSHaveEmptyView = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_parking_details_tracking);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        btn_left.setText(""); // 返回
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle(getString(R.string.stopcar_information_detail));

        // initView must run before getData, because the response callback uses mListView, mData
        // and mAdapter.
        initView();

        getData();
    }

    private void initView() {
        mListView = (RefreshListView1) this.findViewById(R.id.listview);
        mData = new ArrayList<>();
        mAdapter = new TraceAdapter2(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.gongHeadView();
        mListView.setOnRefreshListener(new RefreshListView1.OnRefreshListener() {

            @Override
            public void onDownPullRefresh() {
                // Pull-down only hides the header; it does not reload any data.
                mListView.hideHeaderView();
            }

            @Override
            public void onLoadingMore() {
                // Once the last page came back empty, no further request is made.
                if (mNoMoreData) {
                    // Only warns when rows exist; with an empty list, the empty view's text is
                    // what the user sees.
                    if (mData.size() > 0) {
                        // 没有更多数据了
                        Toast.makeText(ParkingDetailsTrackingActivity.this, getString(R.string.stopcar_information_detail_current_notmore_record), Toast.LENGTH_SHORT).show();
                    }
                    // Hides the footer after a 300 ms delay, with the hide itself posted through
                    // runOnUiThread.
                    mListView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mListView.hideFooterView();
                                }
                            });
                        }
                    }, 300);
                } else {
                    // The page advances before the request. For example, after page 0 has loaded,
                    // mPage becomes 1 and getData sends pageCount "1".
                    mPage++;
                    getData();
                }
            }
        });
    }

    private void getData() {
        // Each request creates a new loading dialog and stores it in mDialog, which both callbacks
        // dismiss.
        mDialog= DialogTools.createLoaDialog(this);
        mDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The licence number is read from the launching intent on every call and is also copied
        // into each Trace.
        String car_num = getIntent().getStringExtra("car_number");
        params.put("licenseNumber", car_num);
        params.put("pageSize", MPAGESIZE);
        // Example: on the third load-more, mPage is 3, so the body carries licenseNumber, pageSize
        // "8" and pageCount "3".
        params.put("pageCount", mPage + "");
        RequestBody body = RetrofitUtils.getRequestBody(params);

        // A Retrofit instance is built per request with no converter, so the call yields a raw
        // ResponseBody that is parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        FindSomeCarRecord findSomeCarRecord = retrofit.create(FindSomeCarRecord.class);
        Call<ResponseBody> call = findSomeCarRecord.findSomeRecord(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                mDialog.dismiss();
                // Footer hiding is tied to load-more requests, which always have mPage above 0.
                if (mPage > 0) {
                    mListView.hideFooterView();
                }
                // The default empty-view text is "no record"; the catch blocks replace it with the
                // network notice.
                String emptyText = getString(R.string.stopcar_information_detail_current_not_record);
                try {
                    ResponseBody responseBody = response.body();
                    // A missing body, as Retrofit gives for a non-2xx status, becomes an
                    // IOException so it shares the network-error path and the page rollback.
                    if (responseBody == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String jsonResult = responseBody.string();
                    Log.e("ParkingDetails",jsonResult);
                    JSONObject json = new JSONObject(jsonResult);
                    // optInt returns 0 when "flag" is absent, so a reply without a flag takes the
                    // flag-0 message branch.
                    int flag = json.optInt("flag");
                    // Page 0 replaces the list contents, while later pages append. The clear
                    // happens only after the JSON parses, so a failed first load keeps any
                    // existing rows.
                    if (mPage == 0) {
                        mData.clear();
                    }
                    if (flag == 1) {
                        JSONArray mArray = json.optJSONArray("data");
                        // A flag-1 reply whose "data" array is absent or empty marks the end of
                        // the results.
                        if (mArray != null && mArray.length() > 0) {
                            for (int i = 0; i < mArray.length(); i++) {
                                Trace t = new Trace();
                                t.setLicenseNumber(car_num);
                                // Fields use optString, so a missing key becomes an empty string;
                                // getJSONObject(i) still throws JSONException if an element is not
                                // an object.
                                t.setParkName(mArray.getJSONObject(i).optString("parkName"));
                                t.setTotalTime(mArray.getJSONObject(i).optString("totalTime"));
                                t.setStartTime(mArray.getJSONObject(i).optString("startTime"));
                                t.setEndTime(mArray.getJSONObject(i).optString("endTime"));
                                t.setRecentConsumeAmount(mArray.getJSONObject(i).optString("recentConsumeAmount"));
                                mData.add(t);
                            }
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mNoMoreData = true;
                            String notify;
                            // An empty page 0 shows "no record"; an empty later page shows "no
                            // more records".
                            if (mPage == 0) {
                                notify = getString(R.string.stopcar_information_detail_current_not_record);
                            }else{
                                notify = getString(R.string.stopcar_information_detail_current_notmore_record);
                            }
                            Toast.makeText(ParkingDetailsTrackingActivity.this, notify, Toast.LENGTH_SHORT).show();
                        }
                    } else if(flag == 0){
                        // Flag 0 shows the server's "msg" text, which is empty when the key is
                        // absent. Any other flag falls back to the generic network notice.
                        String message = json.optString("msg");
                        Toast.makeText(ParkingDetailsTrackingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }else {
                        String notify = getString(R.string.network_notify);
                        Toast.makeText(ParkingDetailsTrackingActivity.this, notify , Toast.LENGTH_SHORT).show();
                    }
                }catch(IOException e){
                    e.printStackTrace();
                    // Rolling the page back lets the next load-more retry the same page; page 0
                    // stays at 0.
                    if (mPage > 0) {
                        mPage--;
                    }
                    emptyText = getString(R.string.network_notify);
                    Toast.makeText(ParkingDetailsTrackingActivity.this, emptyText, Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (mPage > 0) {
                        mPage--;
                    }
                    emptyText = getString(R.string.network_notify);
                    Toast.makeText(ParkingDetailsTrackingActivity.this, emptyText, Toast.LENGTH_SHORT).show();
                }
                // The empty view goes into the list's parent and is registered through
                // setEmptyView, so the ListView shows it only while the adapter has no rows.
                if (!iSHaveEmptyView) {
                    // ListView列表为空时，添加emptyView
                    View emptyView = LayoutInflater.from(ParkingDetailsTrackingActivity.this).inflate(R.layout.layout_emptyview, null);
                    mTextView = (TextView) emptyView.findViewById(R.id.text_notify);

                    if (mListView != null && mListView.getParent() != null) {
                        ViewGroup contentView = (ViewGroup) mListView.getParent();
                        contentView.addView(emptyView);
                        mListView.setEmptyView(emptyView);
                        iSHaveEmptyView = true;
                    }else{
                        // Without a parent, the callback returns before setting any text and
                        // leaves iSHaveEmptyView false, so the next response tries again.
                        return;
                    }
                }
                // The text reflects this response: "no record" on the parsed paths, or the network
                // notice after an exception.
                mTextView.setText(emptyText);

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                mDialog.dismiss();
                // Applies the same page rollback as the exception paths; the footer is hidden only
                // for load-more requests.
                if (mPage > 0) {
                    mListView.hideFooterView();
                    mPage--;
                }
                if (!iSHaveEmptyView) {
                    // ListView列表为空时，添加emptyView
                    View emptyView = LayoutInflater.from(ParkingDetailsTrackingActivity.this).inflate(R.layout.layout_emptyview, null);
                    mTextView = (TextView) emptyView.findViewById(R.id.text_notify);

                    if (mListView != null && mListView.getParent() != null) {
                        ViewGroup contentView = (ViewGroup) mListView.getParent();
                        contentView.addView(emptyView);
                        mListView.setEmptyView(emptyView);
                        iSHaveEmptyView = true;
                    }else{
                        return;
                    }
                }
                mTextView.setText(getString(R.string.network_notify));
                Toast.makeText(ParkingDetailsTrackingActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });

    }
}
