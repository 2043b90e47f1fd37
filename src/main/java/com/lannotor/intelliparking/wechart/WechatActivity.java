/*
 * Shows a paged list of talk posts fetched from the server and applies change notices to that list
 * in place. onCreate runs initView, then initData, which registers the activity with
 * BaseApplication for upDataTwoListView calls, reads the saved user id, binds the adapter to the
 * shared list and fires the first findTalkAll behind a loading dialog. Pull-to-refresh resets
 * pageNum to 1 and sets isReflash so the next good response replaces the list; load-more clears
 * isReflash so the response is appended. While a post from a type 3 notice is pending, isAddWrite
 * keeps it at index 0 across refreshes until a type 4 or 5 notice arrives.
 */
package com.lannotor.intelliparking.wechart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;
import com.lannotor.intelliparking.wechart.refreshlayout.OnLoadMoreListener;
import com.lannotor.intelliparking.wechart.refreshlayout.OnRefreshListener;
import com.lannotor.intelliparking.wechart.refreshlayout.RefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WechatActivity extends Activity implements View.OnClickListener, BaseApplication.UpDataTwoListView {
    /**
     * 请求参数
     */
    private int pageSize = 15;
    /**
     * Next page to request: starts at 1, is reset to 1 on refresh, and is incremented only after a
     * response brings a non-empty page.
     */
    private int pageNum = 1;
    /**
     * When true, the next flag-1 response clears the list before adding rows; it starts true so
     * the first load behaves like a refresh.
     */
    private boolean isReflash = true;
    /**
     * True between a type 3 notice and the following type 4 or 5; while true, a refresh re-inserts
     * localW at index 0 after clearing, so the pending post survives.
     */
    private boolean isAddWrite = false;
    /**
     * UI
     */
    private EmptyRecyclerView recyclerView;
    /**
     * 数据
     */
    private List<WechatImageMessageEnity> wechatImageMessageEnities;
    private WechatActivityRecycleAdapter wechatActivityRecycleAdapter;
    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sp;
    private ImageButton mine_ib;
    /**
     * 我的ID
     */
    private String localMimId;
    private RefreshLayout mRefreshLayout;
    private RelativeLayout empty_view;
    private TextView mTextView;
    protected Dialog dialog;
    private Button write_message_bt;
    /**
     * Pending post from the last type 3 notice, re-added to the top on refresh.
     */
    private WechatImageMessageEnity localW;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat);
        // initView must run first, because initData sets the adapter on the recyclerView that
        // initView looks up.
        initView();
        initData();
    }

    public void initView() {
        empty_view= (RelativeLayout) findViewById(R.id.empty_view);
        mTextView= (TextView) findViewById(R.id.text_notify);
        mine_ib= (ImageButton) findViewById(R.id.mine_ib);
        mine_ib.setOnClickListener(this);
        write_message_bt = (Button) findViewById(R.id.write_message_bt);
        write_message_bt.setOnClickListener(this);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        mRefreshLayout.setPrimaryColorsId(R.color.status_color, android.R.color.white);//设置主题颜色
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh starts again at page 1; pageNum then climbs as pages arrive.
                pageNum=1;
                isReflash=true;
                findTalkAll();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps pageNum, which already points one past the last page that
                // returned rows.
                isReflash=false;
                findTalkAll();
            }
        });
    }

    public void initData() {
        // Registers this activity as the receiver of upDataTwoListView notices.
        BaseApplication.getInstance().setUpDataTwoListView(this);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sp = sharedPreferencesUtils.getSharedPreferences(this);
        localMimId = sp.getString("wash_user_id", "");
        wechatImageMessageEnities = new ArrayList<>();
        // The adapter holds this same list object, so the view changes only through
        // clear/add/remove on wechatImageMessageEnities followed by a notify call.
        wechatActivityRecycleAdapter = new WechatActivityRecycleAdapter(this, wechatImageMessageEnities);
        recyclerView.setAdapter(wechatActivityRecycleAdapter);
        // Dismissed at the end of either callback in findTalkAll.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        findTalkAll();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_ib:
                // An empty id means no logged-in user, so a toast asks for login instead of
                // opening the page.
                if (!"".equals(localMimId)){
                    Intent intent=new Intent(this,WechatSelfActivity.class);
                    intent.putExtra("name",sp.getString("user_name",""));
                    intent.putExtra("headUrl",sp.getString("head_url",""));
                    // The user's own id is passed as both memid and loginMemId, so the opened page
                    // is the user's own.
                    intent.putExtra("memid",localMimId);
                    intent.putExtra("loginMemId",localMimId);
                    startActivity(intent);
                }else{
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.write_message_bt:
                if (!"".equals(localMimId)) {
                    Intent intent1 = new Intent(this, WechatWriteActivity.class);
                    startActivity(intent1);
                }else{
                    Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts memId, pageSize and pageNum, then parses the reply on the callback; rows are used only
     * when "success" is true and data.flag is 1. Example: on page 1 the server returns 15 rows, so
     * the list holds 15 (plus the pending post if any) and pageNum becomes 2, which is the page
     * the next load-more asks for.
     */
    public void findTalkAll() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("memId", localMimId);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().findTalkAll(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // With Retrofit, body() is null for a non-2xx response, which only ends the
                // spinner here.
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            // Any flag other than 1 ends the spinner and leaves the list as it
                            // was.
                            int flag =jsonData.optInt("flag");
                            if (flag==1){
                                // The clear happens before rows are checked, so a refresh that
                                // returns no rows leaves only the pending post, and the else
                                // branch below redraws that.
                                if (isReflash) {
                                    wechatImageMessageEnities.clear();
                                    if (isAddWrite) {
                                        wechatImageMessageEnities.add(localW);
                                    }
                                }
                                JSONArray jsonArray = jsonData.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        WechatImageMessageEnity enity = new WechatImageMessageEnity();
                                        enity.setCreatedTime(object.optString("createdTime"));
                                        enity.setDetail(object.optString("detail"));
                                        enity.setHeardUrl(object.optString("avatar"));
                                        //图片数组
                                        String s = object.optString("picUrls");
                                        // optString gives "" for a missing key, so a post with no
                                        // pictures keeps picUrls unset; "a.jpg;b.jpg" gives a
                                        // two-element array.
                                        if (s != null && !"".equals(s)) {
                                            String[] strings = s.split(";");
                                            enity.setPicUrls(strings);
                                        }
                                        // optInt gives 0 when the field is missing.
                                        enity.setIsSupport(object.optInt("isSupport"));
                                        enity.setMemId(object.optString("memId"));
                                        enity.setMemName(object.optString("memName"));
                                        enity.setReplyNum(object.optInt("replyNum"));
                                        enity.setSupportNum(object.optInt("supportNum"));
                                        enity.setTalkId(object.optString("talkId"));
                                        wechatImageMessageEnities.add(enity);
                                    }
                                    // pageNum advances only here, so an empty, failed or
                                    // unparsable load asks for the same page again next time.
                                    wechatActivityRecycleAdapter.notifyDataSetChanged();
                                    finishRefreshState();
                                    pageNum++;
                                } else {
                                    // No rows: ends the refresh and marks that there is no more
                                    // data, so the layout stops offering load-more.
                                    mRefreshLayout.finishRefresh();
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                    wechatActivityRecycleAdapter.notifyDataSetChanged();
                                }
                            } else {
                                finishRefreshState();
                            }
                        } else {
                            finishRefreshState();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        finishRefreshState();
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        finishRefreshState();
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                    }
                } else {
                    finishRefreshState();
                }
                // Reached after every branch of onResponse, including the caught exceptions.
                dialog.dismiss();
            }
            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(),getResources().getString(R.string.network_notify),Toast.LENGTH_LONG).show();
                finishRefreshState();
                dialog.dismiss();
                // The empty view and its text are attached only on failure, so an empty list then
                // shows the network notice.
                mTextView.setText("网络不稳定");
                recyclerView.setEmptyView(empty_view);
                wechatActivityRecycleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * type=1 更新对应条目
     * type=2 删除对应条目
     * type=3 在顶部添加一条正在发布的消息
     * type=4 更新顶部消息的talkId
     * type=5 移除顶部消息
     */
    @Override
    public void upDataTwoListView(int type, WechatImageMessageEnity wechatImageMessageEnity) {
        // Type 5 re-enables the write button and removes index 0, which holds the post added by
        // type 3; refreshes re-add it there while isAddWrite is true.
        if (type == 5) {
            isAddWrite = false;
            write_message_bt.setClickable(true);
            write_message_bt.setBackgroundResource(R.drawable.icon_fabiao);
            wechatImageMessageEnities.remove(0);
            wechatActivityRecycleAdapter.notifyItemRemoved(0);
            wechatActivityRecycleAdapter.notifyItemRangeChanged(0,wechatImageMessageEnities.size());//解决索引不一致问题
        } else if (type == 4) {
            // Copies the server's talkId into the top row so that later type 1 and 2 notices can
            // match it by talkId.
            isAddWrite = false;
            write_message_bt.setClickable(true);
            write_message_bt.setBackgroundResource(R.drawable.icon_fabiao);
            wechatImageMessageEnities.get(0).setTalkId(wechatImageMessageEnity.getTalkId());
            wechatActivityRecycleAdapter.notifyItemChanged(0);
        } else if (type == 3) {
            // The button is disabled and given the alternate icon so only one post can be pending;
            // resetting the adapter redraws the whole list rather than notifying one insert.
            isAddWrite = true;
            localW = wechatImageMessageEnity;
            wechatImageMessageEnities.add(0, wechatImageMessageEnity);
            recyclerView.setAdapter(wechatActivityRecycleAdapter);
            write_message_bt.setClickable(false);
            write_message_bt.setBackgroundResource(R.drawable.icon_fabiao_h);
        } else {
          // For types 1 and 2, findTalkId both finds the row and copies the like state, like count
          // and reply count into it, so type 1 needs only a notify.
          int position = findTalkId(wechatImageMessageEnity);
            if (position != -1) {
                if (type == 1) {
                    wechatActivityRecycleAdapter.notifyItemChanged(position);
                }
                if (type == 2) {
                    wechatImageMessageEnities.remove(position);
                    wechatActivityRecycleAdapter.notifyItemRemoved(position);
                    // Example: deleting position 2 of 10 leaves 9 rows, and rows 2 to 8 (count 7)
                    // are rebound.
                    wechatActivityRecycleAdapter.notifyItemRangeChanged(position,wechatImageMessageEnities.size()-position);//解决索引不一致问题
                }
            }
        }
    }

    /**
     * Scans the whole list without stopping, so if a talkId appears twice every match is updated
     * and the last index is returned; -1 means no match. The argument's talkId must be non-null,
     * since equals is called on it.
     */
    private int findTalkId(WechatImageMessageEnity wechatImageMessageEnity) {
        int position = -1;
        for (int i = 0; i < wechatImageMessageEnities.size(); i++) {
            if (wechatImageMessageEnity.getTalkId().equals(wechatImageMessageEnities.get(i).getTalkId())) {
                position = i;
                wechatImageMessageEnities.get(i).setIsSupport(wechatImageMessageEnity.getIsSupport());
                /**
                 * 点赞数量更新
                 */
                wechatImageMessageEnities.get(i).setSupportNum(wechatImageMessageEnity.getSupportNum());
                /**
                 * 评论数量更新
                 */
                wechatImageMessageEnities.get(i).setReplyNum(wechatImageMessageEnity.getReplyNum());
            }
        }
        return position;
    }

    /**
     * Ends both the refresh and the load-more animations, because callers do not track which one
     * started the request.
     */
    private void finishRefreshState() {
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
