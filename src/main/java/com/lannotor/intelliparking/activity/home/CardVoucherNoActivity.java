/*
 * Shows a paged list of the user's expired coupons, with pull-to-refresh and load-more. onCreate
 * reads the stored user id, adds an empty-state view and requests the first page. It also installs
 * the list callbacks, which both call getCardVoucherData again. The fields isFirst, isRefresh and
 * page are shared between those callbacks and the async response handler. isFirst decides whether
 * a response replaces the list (with a new adapter) or is appended to it, and page is the
 * pageCount sent, advanced by one after each non-empty page. Parse and I/O errors are sent to
 * onFailure, which shows the network message in the empty view.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.SharedPreferences;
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
import com.lannotor.intelliparking.activity.adapter.CardActivityNoAdapter;
import com.lannotor.intelliparking.activity.enity.CardVoucherEnity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.GetCardCouponInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RefreshListView1;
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
 * 无效券列表界面
 */
public class CardVoucherNoActivity extends BaseActivity {
    private RefreshListView1 mRecyclerView;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sharedPreferences;
    private String userId;
    /**
     * Created when the first non-empty page arrives; the append path in getCardVoucherData
     * notifies it, so it must exist before any load-more that appends.
     */
    public CardActivityNoAdapter cardActivityAdapter;
    protected Dialog dialog;
    /**
     * True until a non-empty page has been shown, and set again by pull-down; selects
     * replace-versus-append in the response and whether the loading dialog may appear.
     */
    private boolean isFirst;
    /**
     * Set only by pull-down so that refresh does not also pop the blocking dialog; cleared at the
     * start of every request so it affects one call only.
     */
    private boolean isRefresh;
    /**
     * Zero-based page index sent as pageCount; advanced only after a non-empty response, so an
     * empty or failed load-more asks for the same page again.
     */
    private int page;
    private String pageSize = "15";
    private View view;
    private TextView mTextView;
    /**
     * Backing list handed to the adapter; load-more appends to it in place and then calls
     * notifyDataSetChanged.
     */
    private ArrayList<CardVoucherEnity> cardVoucherEntitys;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardvourcher);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        setTitle("无效券");
        dialog = DialogTools.createLoaDialog(this);
        isFirst = true;
        isRefresh = false;
        page = 0;
        mRecyclerView = (RefreshListView1) findViewById(R.id.cardvourcher_recyclerview);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sharedPreferences = sharedPreferencesUtils.getSharedPreferences(this);
        // Falls back to an empty string when no id is stored; sent as smallId on every request.
        userId = sharedPreferences.getString("user_id", "");
        //初始化空数据UI
        initEmptyView();
        //获取无效券数据
        getCardVoucherData();
        //下拉刷新、上拉加载更多
        mRecyclerView.setOnRefreshListener(new RefreshListView1.OnRefreshListener() {
            @Override
            public void onDownPullRefresh() {
                // Resetting all three makes the next response replace the list from page 0 without
                // showing the dialog.
                isFirst = true;
                page = 0;
                isRefresh = true;
                getCardVoucherData();
            }

            @Override
            public void onLoadingMore() {
                // Keeps isFirst and page as they are, so once data is shown the response is
                // appended as the next page.
                getCardVoucherData();
            }
        });
    }

    /**
     * Inflated into the list's parent so it sits alongside the list; its text and empty-view role
     * are set later from the server message or the network error.
     */
    private void initEmptyView() {
        view = LayoutInflater.from(this).inflate(R.layout.layout_emptyview, null);
        mTextView= (TextView) view.findViewById(R.id.text_notify);
        ((ViewGroup) mRecyclerView.getParent()).addView(view);
    }


    /**
     * 获取无效券数据
     */
    private void getCardVoucherData() {
        // Cases: the onCreate load (true, false) shows the dialog; pull-down (true, true) does
        // not; load-more after data (false) does not; load-more before any data arrived shows it
        // again.
        if (isFirst && !isRefresh) {
            dialog.show();
        }
        isRefresh = false;
        HashMap<String, String> paramsHash = new HashMap<String, String>();
        paramsHash.put("smallId", userId);
        // Every request carries isExpired=true along with the user id and paging values.
        paramsHash.put("isExpired", "true");
        paramsHash.put("pageSize", pageSize + "");
        paramsHash.put("pageCount", page + "");
        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        // A fresh Retrofit is built per request with no converter, so the result is read as a raw
        // ResponseBody and parsed by hand below.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        GetCardCouponInterface getCardCouponInterface = retrofit.create(GetCardCouponInterface.class);
        Call<ResponseBody> callRechange = getCardCouponInterface.getCardCoupon(body);
        callRechange.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body is turned into an IOException so it takes the same catch path
                    // to onFailure as a read error.
                    if (response.body() == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String responseString = response.body().string();
                    Log.e("RegisterActivityTrue", "" + responseString);
                    JSONObject jsonObject = new JSONObject(responseString);
                    // A missing flag reads as 0 through optInt and is handled like a
                    // server-reported failure.
                    int flag = jsonObject.optInt("flag");
                    if (flag == 0) {
                       dialog.dismiss();
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        mTextView.setText(jsonObject.optString("msg"));
                        mRecyclerView.setEmptyView(view);
                        mRecyclerView.hideFooterView();
                        mRecyclerView.hideHeaderView();
                    } else {//成功
                        dialog.dismiss();
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (jsonArray != null && jsonArray.length() > 0) {
                            // Example: the first load sends pageCount 0, gets 15 items, builds a
                            // new list and adapter and sets page to 1, so the next load-more sends
                            // pageCount 1.
                            if (isFirst) {
                                page = page + 1;
                                cardVoucherEntitys = new ArrayList<CardVoucherEnity>();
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
                                cardActivityAdapter = new CardActivityNoAdapter(CardVoucherNoActivity.this, cardVoucherEntitys);
                                mRecyclerView.setAdapter(cardActivityAdapter);
                                mRecyclerView.hideHeaderView();
                            } else {
                                // Append path: the new items go onto the existing list, and the
                                // footer (load-more indicator) is hidden instead of the header.
                                page = page + 1;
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
                            // On refresh an empty result clears the items already shown so the
                            // empty view can appear; on load-more the existing items stay and only
                            // the message is shown. The null check covers the case where no list
                            // has been built yet.
                            if (isFirst && cardVoucherEntitys != null) {
                                cardVoucherEntitys.clear();
                                cardActivityAdapter.notifyDataSetChanged();
                            }
                            mRecyclerView.hideHeaderView();
                            mRecyclerView.hideFooterView();
                            mTextView.setText(jsonObject.optString("msg"));
                            mRecyclerView.setEmptyView(view);
                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // onFailure is called directly so parse errors get the same dialog, empty-view
                    // and header/footer reset as a network failure.
                    onFailure(call, e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //隐藏加载数据对话框
               dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                mTextView.setText(getString(R.string.network_notify));
                mRecyclerView.setEmptyView(view);
                mRecyclerView.hideFooterView();
                mRecyclerView.hideHeaderView();
            }
        });
    }
}
