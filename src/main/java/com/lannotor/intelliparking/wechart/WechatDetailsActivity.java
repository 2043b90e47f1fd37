/*
 * Shows one post passed in the intent under "wechat" (author avatar and name, text, images, time,
 * reply and like counts) above a paged list of its replies loaded from the server. initView binds
 * the views and builds the popup and scroll listener. initData then reads the stored user id and
 * the post and requests the first page, so onCreate must call them in that order before it fills
 * the header from the post. Replies are sent with savePhone, and the popup menu deletes or reports
 * the post. Each change to the reply count or the post is passed to the two BaseApplication
 * listeners.
 */
package com.lannotor.intelliparking.wechart;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;
import com.lannotor.intelliparking.wechart.customimage.GlideCircleTransform;
import com.lannotor.intelliparking.wechart.customimage.OneToNineImagelayout;
import com.lannotor.intelliparking.wechart.refreshlayout.OnLoadMoreListener;
import com.lannotor.intelliparking.wechart.refreshlayout.RefreshLayout;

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
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's DetailDeletFinish callback, so reply deletions made inside a list row come
 * back to deletFinesh here.
 */
public class WechatDetailsActivity extends WBaseActivity implements View.OnClickListener, WechatActivityDetailsAdapter.DetailDeletFinish {
    /**
     * Number of replies asked for in each findTalkAll request.
     */
    private int pageSize = 15;
    /**
     * One-based page index sent to the server. It advances only after a page with at least one
     * reply arrives, so an empty or failed page is asked for again on the next load-more.
     */
    private int pageNum = 1;
    private Button btn_sent_tb, remove_bt;
    private RelativeLayout empty_view, relative1;
    private TextView text_notify, userName, content_tv, created_time_tv, reply_tv, reply_tv1, support_tv, support_tv1;
    private OneToNineImagelayout oneToNineImagelayout;
    private ImageView roundIv;
    protected Dialog dialog;
    private WechatActivityDetailsAdapter mAdapter;
    private EmptyRecyclerView recyclerView;
    private RefreshLayout mRefreshLayout;
    private EditText et_send_content;
    /**
     * User id from the stored "wash_user_id" key, or "" when none is stored. The empty string is
     * treated as not logged in by onClick and showPopWindow.
     */
    private String localMimId;
    /**
     * isScroll comes from the "scroll" intent extra, and isLoad turns true once a load-more
     * starts. Together they allow the automatic scroll to the replies only for the first page.
     */
    private boolean isScroll, isLoad = false;
    private SharedPreferences sp;
    private SharedPreferencesUtils sharedPreferencesUtils;
    /**
     * Both listeners come from BaseApplication. upDataTwoListDView is null-checked before every
     * call, but upDataTwoListView is called without a check.
     */
    private BaseApplication.UpDataTwoListView upDataTwoListView;
    private BaseApplication.UpDataTwoListDView upDataTwoListDView;
    /**
     * Backing list shared with the adapter. Paged replies are appended at the end, and a reply
     * just sent is inserted at index 0.
     */
    private List<WechatImageMessageEnity> wechatImageMessageEnities;
    private PopupWindow popupWindow;
    /**
     * Last vertical scroll offset from the scroll listener. The scroll code uses it as
     * view.getBottom() - height: with bottom 800 and height 200, scrollBy(0, 600) brings the
     * offset to exactly 800.
     */
    private int height;
    private NestedScrollView scrollViewscrollView;
    /**
     * Marker view whose bottom edge is the scroll threshold for showing relative1 and the target
     * of the automatic scroll.
     */
    private View view;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_details);
        initView();
        initData();
        // wechatImageMessageEnity is only assigned in initData, so these header lines depend on
        // initData having run first.
        oneToNineImagelayout.setImages(wechatImageMessageEnity.getPicUrls());
        userName.setText(wechatImageMessageEnity.getMemName());
        content_tv.setText(wechatImageMessageEnity.getDetail());
        reply_tv.setText("评论 " + wechatImageMessageEnity.getReplyNum());
        reply_tv1.setText("评论 " + wechatImageMessageEnity.getReplyNum());
        support_tv.setText("点赞 " + wechatImageMessageEnity.getSupportNum());
        support_tv1.setText("点赞 " + wechatImageMessageEnity.getSupportNum());

        // Loads the author's avatar with a circular transform and falls back to the placeholder
        // drawable if loading fails.
        Glide.with(this)
                .load(wechatImageMessageEnity.getHeardUrl())
                .error(R.drawable.img_zhanwei)
                .transform(new GlideCircleTransform(this))
                .into(roundIv);
        created_time_tv.setText(wechatImageMessageEnity.getCreatedTime());
    }

    public void initView() {
        relative1 = (RelativeLayout) findViewById(R.id.relative1);
        view = (View) findViewById(R.id.view);
        scrollViewscrollView = (NestedScrollView) findViewById(R.id.scrollViewscrollView);
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);
        text_notify = (TextView) findViewById(R.id.text_notify);

        // btn_left and btn_right are not declared here and come from WBaseActivity. The right
        // button becomes the "more" button that opens the popup.
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        setTitle("详情");
        btn_right.setText("");
        btn_right.setOnClickListener(this);
        btn_sent_tb = (Button) findViewById(R.id.btn_sent_tb);
        btn_sent_tb.setOnClickListener(this);
        btn_right.setBackgroundResource(R.drawable.topbar_icon_more_w);

        et_send_content = (EditText) findViewById(R.id.et_send_content);
        et_send_content.setOnClickListener(this);

        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        userName = (TextView) findViewById(R.id.userName);
        content_tv = (TextView) findViewById(R.id.content_tv);
        created_time_tv = (TextView) findViewById(R.id.created_time_tv);
        reply_tv = (TextView) findViewById(R.id.reply_tv);
        reply_tv1 = (TextView) findViewById(R.id.reply_tv1);
        support_tv = (TextView) findViewById(R.id.support_tv);
        support_tv1 = (TextView) findViewById(R.id.support_tv1);

        oneToNineImagelayout = (OneToNineImagelayout) findViewById(R.id.on_to_nine_il);
        roundIv = (ImageView) findViewById(R.id.roundImageView);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Nested scrolling is disabled so the recycler view scrolls together with the outer
        // NestedScrollView instead of on its own.
        recyclerView.setNestedScrollingEnabled(false);
        //设置主色调为状态栏和刷新指示器颜色
        mRefreshLayout.setPrimaryColorsId(R.color.status_color, android.R.color.white);
        //设置加载更多监听
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Marks later pages as user-requested so findTalkAll skips the automatic scroll
                // that is meant only for the first page.
                isLoad = true;
                findTalkAll();
            }

        });
        // The popup content is inflated once. Its button text and click listener are set each time
        // the popup opens in showPopWindow.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popwindow_wechat_self_activity, null);
        remove_bt = (Button) contentView.findViewById(R.id.remove_bt);
        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(256, 1024);
        // Shows relative1 once the page has scrolled past the bottom of the marker view. For
        // example, scrollY 900 against a bottom of 800 shows it, and 800 or less hides it.
        scrollViewscrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                height = scrollY;
                if (scrollY > view.getBottom()) {
                    relative1.setVisibility(View.VISIBLE);
                } else {
                    relative1.setVisibility(View.GONE);
                }
            }
        });
    }

    public void initData() {
        upDataTwoListView = BaseApplication.getInstance().getUpDataTwoListView();
        upDataTwoListDView = BaseApplication.getInstance().getUpDataTwoListDView();
        popupWindow.setWindowLayoutMode(256, 1024);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sp = sharedPreferencesUtils.getSharedPreferences(this);
        // "" is the default when no id is stored, which is the not-logged-in case checked
        // elsewhere.
        localMimId = sp.getString("wash_user_id", "");
        Intent intent = getIntent();
        // The post must be present in the intent. onCreate, findTalkAll, savePhone and
        // showPopWindow all dereference it without a null check.
        wechatImageMessageEnity = (WechatImageMessageEnity) intent.getSerializableExtra("wechat");
        isScroll = intent.getBooleanExtra("scroll", false);
        wechatImageMessageEnities = new ArrayList<WechatImageMessageEnity>();
        // Passing this as the third argument wires deletFinesh as the adapter's delete callback.
        mAdapter = new WechatActivityDetailsAdapter(this, wechatImageMessageEnities, this);
        recyclerView.setAdapter(mAdapter);
        // The loading dialog stays up until a findTalkAll callback dismisses it.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        findTalkAll();
    }

    private WechatImageMessageEnity wechatImageMessageEnity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sent_tb:
                // Checks run in order: logged in, non-empty after trimming, then at most 500
                // characters. A trimmed text of 500 characters is sent, and one of 501 is rejected
                // with a toast.
                if ("".equals(localMimId)) {
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                } else {
                    if (!"".equals(et_send_content.getText().toString().trim())) {
                        if (et_send_content.getText().toString().trim().length() > 500) {
                            Toast.makeText(getApplicationContext(), "字数不能超过500", Toast.LENGTH_LONG).show();
                        } else {
                            savePhone();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            case R.id.btn_right:
                // Only the top-bar right button opens the menu. Clicks on the edit box reach this
                // method but fall through to default.
                showPopWindow();
                break;
            default:
                break;

        }
    }

    /**
     * Requests the current pageNum of replies for this post. The same method serves both the first
     * load from initData and every load-more.
     */
    public void findTalkAll() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("memId", localMimId);
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        params.put("talkId", wechatImageMessageEnity.getTalkId());
        RequestBody body = HttpUtils.getRequestBody1(params);
        // The call is asynchronous. Parsing, list updates and dialog dismissal all happen in the
        // callback below.
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().findReplyByTalkId(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            int flag = jsonData.optInt("flag");
                            // Only a response with success true and flag 1 changes the list. Any
                            // other reply only stops the load-more indicator before the dialog
                            // dismissal below.
                            if (flag == 1) {
                                // The reply array sits in a nested "data" object inside the outer
                                // "data" object.
                                JSONArray jsonArray = jsonData.optJSONArray("data");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        WechatImageMessageEnity enity = new WechatImageMessageEnity();
                                        enity.setCreatedTime(object.optString("createdTime"));
                                        enity.setDetail(object.optString("detail"));
                                        enity.setHeardUrl(object.optString("avatar"));
                                        String s = object.optString("picUrls");
                                        // picUrls is a semicolon-separated string: "a.jpg;b.jpg"
                                        // becomes two entries. An empty value leaves the entity's
                                        // picture array unset.
                                        if (s != null && !"".equals(s)) {
                                            String[] strings = s.split(";");
                                            enity.setPicUrls(strings);
                                        }
                                        enity.setIsSupport(object.optInt("isSupport"));
                                        enity.setMemId(object.optString("memId"));
                                        enity.setMemName(object.optString("memName"));
                                        enity.setReplyNum(object.optInt("replyNum"));
                                        enity.setSupportNum(object.optInt("supportNum"));
                                        enity.setTalkId(object.optString("talkId"));
                                        wechatImageMessageEnities.add(enity);
                                    }
                                    // Only this branch increments pageNum, after every row of the
                                    // page has been appended.
                                    mRefreshLayout.finishLoadMore();
                                    pageNum++;
                                    mAdapter.notifyDataSetChanged();
                                    // Runs only when the screen was opened with the scroll extra
                                    // and the page did not come from a load-more. The 300 ms delay
                                    // gives the list time to lay out before the scroll.
                                    if (isScroll && !isLoad) {
                                        scrollViewscrollView.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollViewscrollView.scrollBy(0, view.getBottom() - height);
                                            }
                                        }, 300);
                                    }
                                } else {
                                    // An empty array is read as the end of the replies, so the
                                    // layout stops offering load-more.
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            } else {
                                mRefreshLayout.finishLoadMore();
                            }
                        } else {
                            mRefreshLayout.finishLoadMore();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mRefreshLayout.finishLoadMore();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mRefreshLayout.finishLoadMore();
                    }
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                // Reached after each handled branch above, so the dialog from initData or an
                // earlier call is closed whether or not rows were added.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure, the network toast is shown, the empty view's text is set,
                // and the empty view is attached so a list with no rows shows it.
                Toast.makeText(WechatDetailsActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                text_notify.setText("网络不稳定");
                mRefreshLayout.finishLoadMore();
                recyclerView.setEmptyView(empty_view);
                dialog.dismiss();
            }
        });
    }

    public void savePhone() {
        // Replaces the shared dialog field with a new loading dialog, which this call's callbacks
        // dismiss.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        HashMap<String, RequestBody> params = new HashMap<>();
        // Sent as request-body parts: the user id, the post's talkId as pId, and the trimmed reply
        // text.
        params.put("memId", Utils.toRequestBody(localMimId));
        params.put("pId", Utils.toRequestBody(wechatImageMessageEnity.getTalkId()));
        params.put("detail", Utils.toRequestBody(et_send_content.getText().toString().trim()));
        Map<String, String> rawParameters = new HashMap<>();
        rawParameters.put("11", "11");
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().uploadFiles(params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            int flag = jsonData.optInt("flag");
                            String msg = jsonData.optString("msg");
                            JSONObject json = jsonData.optJSONObject("data");
                            // On success, the post's reply count rises by one in the model and in
                            // both labels. Listeners receive code 1 with the updated post.
                            if (flag == 1) {
                                String createdTime = json.optString("createdTime");
                                String talkId = json.optString("talkId");
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                                wechatImageMessageEnity.setReplyNum(wechatImageMessageEnity.getReplyNum() + 1);
                                reply_tv.setText("评论 " + wechatImageMessageEnity.getReplyNum());
                                reply_tv1.setText("评论 " + wechatImageMessageEnity.getReplyNum());
                                wechatImageMessageEnity.setReplyNum(wechatImageMessageEnity.getReplyNum());
                                upDataTwoListView.upDataTwoListView(1, wechatImageMessageEnity);
                                if (upDataTwoListDView != null) {
                                    upDataTwoListDView.upDataTwoListView(1, wechatImageMessageEnity);
                                }
                                // Builds the new reply locally from the stored avatar and user
                                // name, plus the talkId and createdTime returned by the server,
                                // instead of reloading the page.
                                WechatImageMessageEnity wechat = new WechatImageMessageEnity();
                                wechat.setHeardUrl(sp.getString("head_url", ""));
                                wechat.setTalkId(talkId);
                                wechat.setCreatedTime(createdTime);
                                // The text is read again from the edit box here. This must stay
                                // before the box is cleared a few lines below.
                                wechat.setDetail(et_send_content.getText().toString().trim());
                                wechat.setMemId(localMimId);
                                wechat.setIsSupport(2);
                                wechat.setMemName(sp.getString("user_name", ""));
                                // Inserted at the top, so it appears first without changing
                                // pageNum.
                                wechatImageMessageEnities.add(0, wechat);
                                mAdapter.notifyItemInserted(0);
                                // Scrolls the outer view so the replies start at the marker view,
                                // using the same offset arithmetic as the automatic first-page
                                // scroll.
                                scrollViewscrollView.scrollBy(0, view.getBottom() - height);
                                et_send_content.setText(null);
                            } else {
                                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "服务器异常", Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Dismissed even when the body is null, so the dialog does not stay open on an
                // empty response.
                dialog.dismiss();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(WechatDetailsActivity.this.getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                dialog.dismiss();
            }
        });
    }

    /*弹出窗口*/
    void showPopWindow() {
        // A user who is not logged in gets a short toast and no popup.
        if ("".equals(localMimId)) {
            Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
        } else {
            // The button reads as report for another member's post and as delete for the user's
            // own. The click listener repeats the same comparison so its action matches the label.
            if (!wechatImageMessageEnity.getMemId().equals(localMimId)) {
                remove_bt.setText("举报");
            } else {
                remove_bt.setText("删除");
            }
            remove_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.dismiss();
                    if (!wechatImageMessageEnity.getMemId().equals(localMimId)) {
                        Intent intent = new Intent(WechatDetailsActivity.this, ReportActivity.class);
                        intent.putExtra("talkId", wechatImageMessageEnity.getTalkId());
                        intent.putExtra("memId", localMimId);
                        startActivity(intent);
                    } else {
                        delTalk(wechatImageMessageEnity.getTalkId());
                    }
                }
            });
            // Anchors the popup below the top-bar right button, shifted 10 pixels horizontally.
            popupWindow.showAsDropDown(btn_right, 10, 0);
        }
    }

    /**
     * Deletes the post without showing a loading dialog. Only a success reply with flag 1 closes
     * the screen.
     */
    public void delTalk(String talkId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("talkId", talkId);
        params.put("memId", localMimId);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().delTalk(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody res = response.body();
                if (res != null) {
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        boolean is = jsonObject.optBoolean("success");
                        if (is) {
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            String msg = jsonData.optString("msg");
                            int flag = jsonData.optInt("flag");
                            if (flag == 1) {
                                Toast.makeText(WechatDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                                // Listeners receive code 2 for a deleted post, where reply-count
                                // changes use code 1. finish then closes the details screen.
                                upDataTwoListView.upDataTwoListView(2, wechatImageMessageEnity);
                                if (upDataTwoListDView != null) {
                                    upDataTwoListDView.upDataTwoListView(2, wechatImageMessageEnity);
                                }
                                finish();
                            } else {
                                Toast.makeText(WechatDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(WechatDetailsActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(WechatDetailsActivity.this, getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void deletFinesh(int position) {
        wechatImageMessageEnity.setReplyNum(wechatImageMessageEnity.getReplyNum() - 1);
        reply_tv.setText("评论 " + wechatImageMessageEnity.getReplyNum());
        reply_tv1.setText("评论 " + wechatImageMessageEnity.getReplyNum());
        upDataTwoListView.upDataTwoListView(1, wechatImageMessageEnity);
        if (upDataTwoListDView != null) {
            upDataTwoListDView.upDataTwoListView(1, wechatImageMessageEnity);
        }
        // Removes the row from the shared list before notifying, so the adapter's item count
        // already matches.
        wechatImageMessageEnities.remove(position);
        mAdapter.notifyItemRemoved(position);
        // Passes the number of items from this position onward as the payload. With 5 items and
        // position 2 removed, the size becomes 4 and the payload is 2.
        mAdapter.notifyItemChanged(position, wechatImageMessageEnities.size() - position);
    }
}
