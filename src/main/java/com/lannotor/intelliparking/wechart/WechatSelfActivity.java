/*
 * Shows one member's profile page: a blurred banner and a round avatar built from a head image
 * URL, the member's name, and a paged list of that member's posts loaded from the server. onCreate
 * calls initView to bind views, then initData, which reads the intent extras, starts the image
 * load, attaches the adapter, shows a loading dialog and requests page one through
 * findTalkByMemId. Later pages come from the refresh layout's load-more callback. Every page is
 * appended to the one list wechatImageMessageEnities, which the adapter shows and which the delete
 * and refresh callbacks edit in place.
 */
package com.lannotor.intelliparking.wechart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;
import com.lannotor.intelliparking.wechart.customimage.GlideCircleTransform;
import com.lannotor.intelliparking.wechart.refreshlayout.OnLoadMoreListener;
import com.lannotor.intelliparking.wechart.refreshlayout.RefreshLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.qiujuer.genius.blur.StackBlur;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the adapter's delete callback and, once registered in initData, as the application-wide
 * listener for updates to posts shown here.
 */
public class WechatSelfActivity extends Activity implements WechatSelfActivityRecycleAdapter.DeletFinish, BaseApplication.UpDataTwoListDView {
    private NestedScrollView scrollView;
    private TextView head_tv;
    private String headUrl;
    private ImageView head_iv;
    private ImageView iv_banner;
    private String memId;
    private String memName;
    private EmptyRecyclerView recyclerView;
    /**
     * Backing list handed to the adapter; it is never replaced, only appended to or shrunk, so
     * adapter notifications must follow every change.
     */
    private List<WechatImageMessageEnity> wechatImageMessageEnities;
    private WechatSelfActivityRecycleAdapter adapter;
    /**
     * Page size sent with each request. pageNum is the next page to ask for; it starts at 1 and
     * only advances after a non-empty page arrives.
     */
    private int pageSize=15;
    private int pageNum=1;
    private RefreshLayout mRefreshLayout;
    private String loginMemId;
    private RelativeLayout empty_view;
    private TextView mTextView;
    /**
     * Header height in pixels, measured once after the first layout; it is the scroll distance
     * over which the bar becomes opaque.
     */
    private int height;
    private RelativeLayout w_self_rl;
    private RelativeLayout bar_rl;
    private ImageView bt_left;
    private TextView title_tv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_self);
        initView();
        initData();
    }

    public void initView(){
        empty_view = (RelativeLayout) findViewById(R.id.empty_view);
        mTextView = (TextView) findViewById(R.id.text_notify);
        bt_left = (ImageView) findViewById(R.id.btn_left);
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatSelfActivity.this.finish();
            }
        });
        head_tv = (TextView) findViewById(R.id.head_tv);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        head_iv = (ImageView) findViewById(R.id.head_iv);
        mRefreshLayout = (RefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (EmptyRecyclerView) findViewById(R.id.self_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        scrollView = (NestedScrollView) findViewById(R.id.self_scrollview);
        // With nested scrolling off, the list moves with the outer NestedScrollView, so that
        // view's scroll events can drive the bar fade below.
        recyclerView.setNestedScrollingEnabled(false);
        w_self_rl = (RelativeLayout) findViewById(R.id.w_self_rl);
        bar_rl = (RelativeLayout) findViewById(R.id.bar_rl);
        mRefreshLayout.setPrimaryColorsId(R.color.status_color, android.R.color.white);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                findTalkByMemId();
            }
        });
        // The bar starts fully transparent and the title hidden, matching the scrollY <= 0 case
        // before any scroll event arrives.
        bar_rl.setBackgroundColor(Color.argb(0, 238, 96, 53));
        title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setVisibility(View.GONE);
        //获取高度
        ViewTreeObserver vto = w_self_rl.getViewTreeObserver();
        // Height is zero until layout has run, so it is read in the first global layout pass.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run once, so the scroll listener is not
                // registered again on later layouts.
                w_self_rl.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = w_self_rl.getHeight();
                // Registered only after height is known. Since the middle branch needs 0 < scrollY
                // <= height, it cannot run when height is 0, so the division never divides by
                // zero.
                scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        if (scrollY <= 0) {
                            bar_rl.setBackgroundColor(Color.argb(0, 238, 96, 53));
                            title_tv.setVisibility(View.GONE);//完全透明
                        } else if (scrollY > 0 && scrollY <= height) { //滑动距离小于banner图的高度时，设置背景颜色透明度渐变
                            // Alpha grows linearly with scroll. For example, height 400 and
                            // scrollY 100 give scale 0.25 and alpha 63.75, cast to 63.
                            float scale = (float) scrollY / height;
                            float alpha = (255 * scale);
                            bar_rl.setBackgroundColor(Color.argb((int) alpha,238, 96, 53));
                        } else{
                            bar_rl.setBackgroundColor(Color.argb(255, 238, 96, 53));
                            title_tv.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
    }

    public void initData(){
        // Hands this activity to the application singleton, which then holds it as the target for
        // upDataTwoListView.
        BaseApplication.getInstance().setUpDataTwoListDView(this);
        Intent intent = getIntent();
         // Extras read by key "headUrl", "memid", "name" and "loginMemId"; getStringExtra gives
         // null for an absent key.
         headUrl = intent.getStringExtra("headUrl");
        memId = intent.getStringExtra("memid");
        memName = intent.getStringExtra("name");
        loginMemId = intent.getStringExtra("loginMemId");
        head_tv.setText(memName);
        title_tv.setText(memName);
        // Loads the head image once as a Bitmap and derives both the blurred banner and the round
        // avatar from it.
        Glide.with(this)
                .load(headUrl)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if(resource!=null){
                            // Blurs with radius 30 for the banner. The unblurred resource is still
                            // used below for the avatar.
                            Bitmap blurBitmap =  StackBlur.blurNativelyPixels(resource,30,false);
                            iv_banner.setImageBitmap(blurBitmap);
                            //裁剪
                                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                // Re-encodes the bitmap as PNG bytes so Glide can load it again
                                // with the circle transform into head_iv. PNG is lossless, so the
                                // quality value 100 has no effect.
                                resource.compress(Bitmap.CompressFormat.PNG, 100, baos);
                                byte[] bitmapByte = baos.toByteArray();
                                Glide.with(WechatSelfActivity.this)
                                        .load(bitmapByte)
                                        .transform(new GlideCircleTransform(WechatSelfActivity.this))
                                        .into(head_iv);
                        }else{
                            // A null resource takes the same blur and avatar steps, using the app
                            // icon.
                            Bitmap bitmap = BitmapFactory.decodeResource(WechatSelfActivity.this.getResources(), R.drawable.ic_launcher);
                            Bitmap blurBitmap =  StackBlur.blurNativelyPixels(bitmap,30,false);
                            iv_banner.setImageBitmap(blurBitmap);
                            //裁剪
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                            byte[] bitmapByte = baos.toByteArray();
                            Glide.with(WechatSelfActivity.this)
                                    .load(bitmapByte)
                                    .transform(new GlideCircleTransform(WechatSelfActivity.this))
                                    .into(head_iv);
                        }

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // On a failed load the app icon is used, so the banner and avatar are
                        // filled in either way.
                        Bitmap resource = BitmapFactory.decodeResource(WechatSelfActivity.this.getResources(), R.drawable.ic_launcher);
                        Bitmap blurBitmap =  StackBlur.blurNativelyPixels(resource,30,false);
                        iv_banner.setImageBitmap(blurBitmap);
                        //裁剪
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        resource.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        byte[] bitmapByte = baos.toByteArray();
                        Glide.with(WechatSelfActivity.this)
                                .load(bitmapByte)
                                .transform(new GlideCircleTransform(WechatSelfActivity.this))
                                .into(head_iv);
                    }
                });
        // The list and adapter must exist before findTalkByMemId runs, because its callback
        // appends to the list and notifies the adapter.
        wechatImageMessageEnities = new ArrayList<>();
        adapter = new WechatSelfActivityRecycleAdapter(this,wechatImageMessageEnities,this);
        recyclerView.setAdapter(adapter);
        // The dialog is dismissed at the end of both request callbacks. It is not shown again for
        // load-more requests.
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        findTalkByMemId();
    }

    /**
     * Posts a request for page pageNum of memId's posts, as seen by loginMemId, and appends the
     * results. It is called once from initData and again on each load-more.
     */
    public void  findTalkByMemId(){
        HashMap<String,Object> params = new HashMap<>();
        params.put("memId",memId);
        params.put("loginMemId",loginMemId);
        params.put("pageSize",pageSize);
        params.put("pageNum",pageNum);
        RequestBody body = HttpUtils.getRequestBody1(params);
        Call<ResponseBody> call = RetrofitManage.getStandardInterface().findTalkByMemId(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body (for example, a non-success HTTP status) only ends the load-more
                // state. pageNum stays the same, so the next load-more retries the same page.
                ResponseBody res = response.body();
                if(res!=null){
                    try {
                        String string = res.string();
                        JSONObject jsonObject = new JSONObject(string);
                        // Items are taken only when success is true, data is an object and its
                        // flag is 1. Every other shape ends loading with nothing added.
                        boolean is = jsonObject.optBoolean("success");
                        if(is){
                            JSONObject jsonData = jsonObject.optJSONObject("data");
                            if(jsonData!=null&&jsonData.optInt("flag")==1){
                               JSONArray jsonArray = jsonData.optJSONArray("data");
                                // A non-empty array appends its items and advances pageNum. An
                                // empty or absent array marks the list as having no more data,
                                // which ends paging.
                                if(jsonArray!=null&&jsonArray.length()>0){
                                    for (int i=0;i<jsonArray.length();i++){
                                        JSONObject object = jsonArray.optJSONObject(i);
                                        WechatImageMessageEnity enity = new WechatImageMessageEnity();
                                        enity.setCreatedTime(object.optString("createdTime"));
                                        enity.setDetail(object.optString("detail"));
                                        enity.setHeardUrl(object.optString("avatar"));
                                        String s = object.optString("picUrls");
                                        // picUrls is one string with URLs split on ';'. For
                                        // example, "a.jpg;b.jpg" gives two entries. An empty value
                                        // leaves picUrls unset on the entity.
                                        if(s!=null&&!"".equals(s)){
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
                                    adapter.notifyDataSetChanged();
                                    mRefreshLayout.finishLoadMore();
                                    // Advanced only after a successful append, so a failed or
                                    // empty response never skips a page.
                                    pageNum++;
                                }else{
                                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }else{
                                mRefreshLayout.finishLoadMore();
                            }
                        }else{
                            mRefreshLayout.finishLoadMore();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        mRefreshLayout.finishLoadMore();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        mRefreshLayout.finishLoadMore();
                    }
                }else{
                    mRefreshLayout.finishLoadMore();
                }
                dialog.dismiss();

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // On a network failure the empty view gets a notice text and is attached to the
                // list, so it shows only while the list holds no items.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                mTextView.setText("网络不稳定");
                recyclerView.setEmptyView(empty_view);
                mRefreshLayout.finishLoadMore();
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
    }


    @Override
    public void deletFinesh(int position) {
        wechatImageMessageEnities.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemChanged(position, wechatImageMessageEnities.size());
    }

    //二级列表刷新
    @Override
    public void upDataTwoListView(int type, WechatImageMessageEnity wechatImageMessageEnity) {
        // findTalkId also copies the incoming support and reply counts onto the stored item, so
        // the type 1 refresh shows the new values. Any type other than 1 or 2 still updates the
        // data without notifying the adapter.
        int position = findTalkId(wechatImageMessageEnity);
        if(position!=-1){
            if(type==1){
                adapter.notifyItemChanged(position);
            }
            if(type==2){
                // Type 2 removes the matching post. The payload is the number of rows from that
                // index to the end after removal. For example, with 10 rows and position 3 it is
                // 6.
                wechatImageMessageEnities.remove(position);
                adapter.notifyItemRemoved(position);
                adapter.notifyItemChanged(position, wechatImageMessageEnities.size() - position);
            }
        }
    }

    /**
     * Linear search by talk id with no early exit, so with duplicate ids the last match wins, yet
     * each match gets the copied fields. Returns -1 if none match. The incoming talk id must be
     * non-null, since equals is called on it.
     */
    private int findTalkId(WechatImageMessageEnity wechatImageMessageEnity){
        int position =-1;
        for(int i=0;i<wechatImageMessageEnities.size();i++){
            if (wechatImageMessageEnity.getTalkId().equals(
                    wechatImageMessageEnities.get(i).getTalkId())) {
                position = i;
                wechatImageMessageEnities.get(i).setIsSupport(wechatImageMessageEnity.getIsSupport());
                wechatImageMessageEnities.get(i).setSupportNum(wechatImageMessageEnity.getSupportNum());
                wechatImageMessageEnities.get(i).setReplyNum(wechatImageMessageEnity.getReplyNum());
            }
        }
        return position;
    }
    /**
     * Created and shown in initData and dismissed by the request callbacks; it must be set before
     * the first request completes.
     */
    protected Dialog dialog;
}
