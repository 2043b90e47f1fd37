/*
 * Shows the user's unexpired card vouchers in a pull-to-refresh list, fetched from the server one
 * page at a time. When a user id is known, onCreate loads the first page and registers refresh and
 * load-more handlers, and every load goes through getCardVoucherData. The isFirst and isRefresh
 * flags and the page counter are shared by those handlers and the response callback. isFirst
 * decides whether a response replaces the list or is appended to it, and page advances after each
 * non-empty page. Errors and empty results put their message into an empty view placed beside the
 * list.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Intent;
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
import com.lannotor.intelliparking.activity.adapter.CardActivityAdapter;
import com.lannotor.intelliparking.activity.enity.CardVoucherEnity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.GetCardCouponInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RefreshListView1;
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

/**
 * 卡卷
 */
public class CardVoucherActivity extends BaseActivity {
    private TextView mTextView;
    private View view;
    private RefreshListView1 mRecyclerView;
    /**
     * When isFirst is true, the next response rebuilds the list from scratch; when isRefresh is
     * true, the loading dialog is skipped for a pull-down refresh, and the flag is cleared as soon
     * as the request starts.
     */
    private boolean isFirst, isRefresh;
    /**
     * 分页显示个数
     */
    private String pageSize = "15";
    /**
     * 分页页码
     */
    private int page;
    public CardActivityAdapter cardActivityAdapter;
    private ArrayList<CardVoucherEnity> cardVoucherEntitys;
    private String userId;
    protected Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardvourcher);
        ImmersionBar.with(this)
                .statusBarColor(R.color.status_color)
                .fitsSystemWindows(true)
                .init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setText("无效券");
        setTitle("卡券");
        // The right-hand button opens CardVoucherNoActivity.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CardVoucherActivity.this, CardVoucherNoActivity.class);
                startActivity(intent);
            }
        });
        // Created once here and reused for every page request.
        dialog = DialogTools.createLoaDialog(this);
        isFirst = true;
        isRefresh = false;
        page = 0;

        mRecyclerView = (RefreshListView1) findViewById(R.id.cardvourcher_recyclerview);
        initEmptyView();
        userId = Utils.getUserId(this);
        // With an empty user id nothing is fetched and no refresh listener is registered, so the
        // list stays blank.
        if (!"".equals(userId)) {
            getCardVoucherData();
            mRecyclerView.setOnRefreshListener(new RefreshListView1.OnRefreshListener() {
                @Override
                public void onDownPullRefresh() {
                    // A pull-down restarts at page 0 and marks the next response as a rebuild.
                    isFirst = true;
                    page = 0;
                    isRefresh = true;
                    getCardVoucherData();
                }

                @Override
                public void onLoadingMore() {
                    // Load-more leaves isFirst false and sends the current page, which already
                    // points one past the last page loaded.
                    getCardVoucherData();
                }
            });

        }

    }

    private void initEmptyView() {
        // The empty view is added to the list's parent so setEmptyView can switch to it when there
        // is nothing to show.
        view = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        mTextView = (TextView) view.findViewById(R.id.text_notify);
        ((ViewGroup) mRecyclerView.getParent()).addView(view);
    }

    private void getCardVoucherData() {
        // The loading dialog appears only on the first load, not for pull-down refreshes or
        // load-more.
        if (isFirst && !isRefresh) {
            dialog.show();
        }
        isRefresh = false;
        HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("smallId", userId);
        paramsHash.put("isExpired", "false");
        paramsHash.put("pageSize", String.valueOf(pageSize));
        // pageCount carries the zero-based page index. The first request sends 0 with pageSize 15;
        // after a non-empty reply, page becomes 1 for the next load-more.
        paramsHash.put("pageCount", String.valueOf(page));
        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        Retrofit retrofit = new Retrofit.Builder().baseUrl(Constants.BASE_URL).build();
        GetCardCouponInterface getCardCouponInterface = retrofit.create(GetCardCouponInterface.class);
        Call<ResponseBody> callRechange = getCardCouponInterface.getCardCoupon(body);
        callRechange.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body is turned into an IOException so it falls into the same catch
                    // that hands off to onFailure.
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    int flag = jsonObject.optInt("flag");
                    // With flag 0 the server message goes both to a toast and to the empty view,
                    // and both list indicators are hidden.
                    if (flag == 0) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        mTextView.setText(jsonObject.optString("msg"));
                        mRecyclerView.setEmptyView(view);
                        mRecyclerView.hideFooterView();
                        mRecyclerView.hideHeaderView();
                    } else {
                        dialog.dismiss();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // A first or refreshed page replaces both the list and the adapter;
                            // later pages are appended to the same list and only notify the
                            // adapter.
                            if (isFirst) {
                                page++;
                                cardVoucherEntitys = new ArrayList<>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CardVoucherEnity cve = new CardVoucherEnity();
                                    cve.setType(jsonArray.optJSONObject(i).optString("type"));
                                    cve.setCardName(jsonArray.optJSONObject(i).optString("source"));
                                    cve.setStopTime(jsonArray.optJSONObject(i).optString("endTime"));
                                    cve.setMoney(jsonArray.optJSONObject(i).optString("money"));
                                    cve.setAddress(jsonArray.optJSONObject(i).optString("parkName"));
                                    cve.setFreeTime(jsonArray.optJSONObject(i).optString("freeTime"));
                                    cardVoucherEntitys.add(cve);
                                }
                                isFirst = false;
                                cardActivityAdapter = new CardActivityAdapter(CardVoucherActivity.this,
                                        cardVoucherEntitys);
                                mRecyclerView.setAdapter(cardActivityAdapter);
                                mRecyclerView.hideHeaderView();
                            } else {
                                page++;
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    CardVoucherEnity cve = new CardVoucherEnity();
                                    cve.setType(jsonArray.optJSONObject(i).optString("type"));
                                    cve.setCardName(jsonArray.optJSONObject(i).optString("source"));
                                    cve.setStopTime(jsonArray.optJSONObject(i).optString("endTime"));
                                    cve.setMoney(jsonArray.optJSONObject(i).optString("money"));
                                    cve.setAddress(jsonArray.optJSONObject(i).optString("parkName"));
                                    cve.setFreeTime(jsonArray.optJSONObject(i).optString("freeTime"));
                                    cardVoucherEntitys.add(cve);
                                }
                                cardActivityAdapter.notifyDataSetChanged();
                                mRecyclerView.hideFooterView();
                            }
                        } else {
                            // An empty first page after a refresh clears the entries still shown
                            // from before. An empty later page leaves the loaded items in place
                            // and does not advance page.
                            if (isFirst && cardVoucherEntitys != null) {
                                cardVoucherEntitys.clear();
                                cardActivityAdapter.notifyDataSetChanged();
                            }
                            mRecyclerView.hideHeaderView();
                            mRecyclerView.hideFooterView();
                            mTextView.setText(jsonObject.optString("msg"));
                            mRecyclerView.setEmptyView(view);
                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast
                                    .LENGTH_LONG).show();
                        }
                    }
                } catch (IOException e) {
                    // Body and parse errors call onFailure directly so they get the same dialog
                    // dismissal, message and header and footer reset as a network failure.
                    e.printStackTrace();
                    onFailure(call, e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Puts the list back into an idle state: the network message is shown in the empty
                // view, and both header and footer are hidden so any pull or load-more indicator
                // stops.
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify),
                        Toast.LENGTH_LONG).show();
                mTextView.setText(getString(R.string.network_notify));
                mRecyclerView.setEmptyView(view);
                mRecyclerView.hideFooterView();
                mRecyclerView.hideHeaderView();
            }
        });
    }
}
