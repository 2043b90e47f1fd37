/*
 * Shows the details of an advertised merchant that arrives as an Intent extra: name, address, a
 * picture with a blurred copy behind it, a phone line and a grid of goods fetched from the server,
 * plus a red-packet reward line. onCreate runs initView before initData because initData writes
 * into the view fields that initView assigns. initData shows one loading dialog and then starts
 * asynchronous Retrofit requests, and each request's callback dismisses that same dialog. The user
 * id comes from SharedPreferences, while the park id and the merchant come from Intent extras; the
 * request methods read them from fields later. Tapping a goods cell opens a full-screen popup with
 * that picture, and tapping the phone line opens the dialer.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.gyf.barlibrary.ImmersionBar;
import com.nineoldandroids.animation.ObjectAnimator;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.MerchantDetailsAdapter;
import com.lannotor.intelliparking.activity.enity.AdMerchantInfo;
import com.lannotor.intelliparking.activity.enity.MerchantDetailsInfo;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.QueryAdMerchantGoodsByIdInterface;
import com.lannotor.intelliparking.service.UserGetAdMerRedPacketsInterface;
import com.lannotor.intelliparking.service.UserGetRedPacketsInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import net.qiujuer.genius.blur.StackBlur;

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
 * 广告商户详情
 */
public class MerchantDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Linear interpolator used for the popup's loading animation, so the drawable level advances
     * at a constant rate.
     */
    private LinearInterpolator lil;
    /**
     * The one loading dialog for the screen, shown in initData; whichever callback finishes first
     * hides it.
     */
    protected Dialog dialog;
    private TextView tv_receive;
    private TextView tv_mer_redpackets_receive;
    private ImageView product_img;
    private TextView product_name;
    private TextView product_phone;
    private GridView product_gv;
    private TextView address_tv;
    private TextView name_tv;

    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences p;
    private String userId;
    /**
     * Merchant passed in under the "info" extra. The header setup, the goods request, the merchant
     * red-packet request and the dial action all read it.
     */
    private AdMerchantInfo info;

    private MerchantDetailsAdapter adapter;
    /**
     * Rebuilt at the start of each goods request. Indexes in this list match grid positions, and
     * the item click relies on that to find the picture.
     */
    private ArrayList<MerchantDetailsInfo> mdinfos;
    private ImageView popupImageView;
    private PopupWindow popupWindow;
    private String parkId;
    private ImageView imageView_bg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_details);
        ImmersionBar.with(this).statusBarColor(R.color.status_color).fitsSystemWindows(true).init();

        // Hides the right title button and turns the left one into a back button with an icon and
        // no text.
        btn_right.setVisibility(View.GONE);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        setTitle(getString(R.string.merchant_offers_details_message));
        initView();
        initData();
    }

    /**
     * Creates the dialog before any request starts, so every callback has a dialog to dismiss. A
     * "redpackets" extra of 0, which is also the default when the extra is missing, asks the
     * server for the reward. Any other value is formatted into the label directly; for example 5
     * goes into merchant_details_get_money as 5. The goods request always runs and is not ordered
     * against the reward request.
     */
    private void initData() {
        dialog = DialogTools.createLoaDialog(this);
        dialog.show();
        int redpackets = getIntent().getIntExtra("redpackets", 0);
        parkId = getIntent().getStringExtra("parkId");
        sharedPreferencesUtils = new SharedPreferencesUtils();
        p = sharedPreferencesUtils.getSharedPreferences(this);//获取SharePreferences对象
        // Falls back to "" when no user id is stored, and that empty id is still sent with each
        // request.
        userId = p.getString("user_id", "");
        info = (AdMerchantInfo) getIntent().getSerializableExtra("info");
        if (info != null) {
            address_tv.setText(info.getCompanyAddress());
            name_tv.setText(info.getCompanyName());
            // Prefers the ad picture. The company picture is used only when the ad picture is null
            // or empty.
            if (!TextUtils.isEmpty(info.getCompanyAdPic())) {
                String imageUrl;
                // Any value containing "http" (including "https") is used as a full URL. Anything
                // else is treated as a relative path, so "a.jpg" becomes BASE_URL_IMAGE + "a.jpg".
                if (info.getCompanyAdPic().contains("http")) {
                    imageUrl = info.getCompanyAdPic();
                } else {
                    imageUrl = Constants.BASE_URL_IMAGE + info.getCompanyAdPic();
                }
                // Loads the image as a Bitmap at its original size rather than into the view,
                // because the same pixels are also blurred for the background.
                Glide.with(this)
                        .load(imageUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.loadanim)
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                if (null != resource) {
                                    product_img.setImageBitmap(resource);
                                }
                                // Blur radius 20. Passing false asks the library not to blur in
                                // place, so the sharp bitmap already set on product_img stays
                                // unblurred.
                                imageView_bg.setImageBitmap(StackBlur.blurNativelyPixels(resource, 20, false));
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // When loading fails, the launcher icon fills both the picture and
                                // the blurred background.
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                                product_img.setImageBitmap(bitmap);
                                imageView_bg.setImageBitmap(StackBlur.blurNativelyPixels(bitmap, 20, false));
                            }
                        });
            } else {
                String imageUrl;
                // Same URL rule as the ad picture, applied to the company picture.
                if (info.getCompanyPic().contains("http")) {
                    imageUrl = info.getCompanyPic();
                } else {
                    imageUrl = Constants.BASE_URL_IMAGE + info.getCompanyPic();
                }
                Glide.with(this)
                        .load(imageUrl)
                        .asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.loadanim)
                        .dontAnimate()
                        .into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                                if (null != resource) {
                                    product_img.setImageBitmap(resource);
                                }
                                imageView_bg.setImageBitmap(StackBlur.blurNativelyPixels(resource, 20, false));
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
                                product_img.setImageBitmap(bitmap);
                                imageView_bg.setImageBitmap(StackBlur.blurNativelyPixels(bitmap, 20, false));
                            }
                        });
            }
            // The click listener is attached only when a web URL exists. Inside it, a URL without
            // "http" is ignored, so the tap does nothing.
            if (!TextUtils.isEmpty(info.getCompanyWebUrl())) {
                product_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // A VIEW intent with an http URL lets the system choose a browser.
                        intent.setAction("android.intent.action.VIEW");
                        if (info.getCompanyWebUrl().contains("http")) {
                            Uri content_url = Uri.parse(info.getCompanyWebUrl());
                            intent.setData(content_url);
                            startActivity(intent);
                        }
                    }
                });
            }
            product_name.setText(getString(R.string.merchant_details_product_service));
            // The label is followed by the raw number, and onClick dials that same number.
            product_phone.setText(getString(R.string.merchant_details_phone) + info.getCompanyTel());
        }
        if (redpackets == 0) {
            GetRecletFromeSmall();
        } else {
            tv_receive.setText(getString(R.string.merchant_details_get_money, Integer.valueOf(redpackets)));
        }
        GetMerchantDetails();
    }

    /**
     * Binds every view field and builds the popup. The merchant red-packet line starts out hidden.
     */
    private void initView() {
        lil = new LinearInterpolator();
        tv_receive = (TextView) findViewById(R.id.tv_receive);
        tv_mer_redpackets_receive = (TextView) findViewById(R.id.tv_mer_redpackets_receive);
        tv_mer_redpackets_receive.setVisibility(View.GONE);
        product_img = (ImageView) findViewById(R.id.product_img);
        product_name = (TextView) findViewById(R.id.product_name);
        product_phone = (TextView) findViewById(R.id.product_phone);
        product_phone.setOnClickListener(this);
        product_gv = (GridView) findViewById(R.id.product_gv);
        imageView_bg = (ImageView) findViewById(R.id.imageView_bg);
        address_tv = (TextView) findViewById(R.id.address_tv);
        name_tv = (TextView) findViewById(R.id.name_tv);
        initPopWindow();
    }

    /**
     * 领取小猫红包
     */
    private void GetRecletFromeSmall() {
        //获取请求
        HashMap<String, String> paramsHash = new HashMap<>();
        // Posts userId and parkId. A fresh Retrofit instance with only a base URL is built for
        // each call, so the interface returns a raw ResponseBody and the JSON is parsed by hand.
        paramsHash.put("userId", userId);
        paramsHash.put("parkId", parkId);
        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        //获取retrofit的实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)         //自己配置
                .build();
        //创建 网络请求接口 的实例
        UserGetRedPacketsInterface userRedPacketsInterface = retrofit.create(UserGetRedPacketsInterface.class);
        //对 发送请求 进行封装
        Call<ResponseBody> call = userRedPacketsInterface.getRedPackets(body);
        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, which is why they can touch views directly.
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A response without a body, such as an HTTP error, goes through onFailure,
                    // which hides the dialog and shows the network toast.
                    if (response.body() == null) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    // optInt gives 0 when "flag" is missing or not a number, so a missing flag
                    // takes the same path as an explicit failure and shows the server's msg in the
                    // reward label.
                    int s = jsonObject.optInt("flag");
                    if (s == 0) {
                        dialog.dismiss();
                        // getString throws JSONException when the key is absent; the catch below
                        // prints the trace and closes the dialog, with no message.
                        tv_receive.setText(jsonObject.getString("msg"));
                    } else {
                        // Any nonzero flag counts as success. For example, money "2.5" shows
                        // "恭喜您获得小猫红包 2.5 元".
                        String money = jsonObject.getString("money");
                        tv_receive.setText("恭喜您获得小猫红包 " + money + " 元");
                        dialog.dismiss();
                    }
                } catch (IOException e) {
                    // A read error here is only logged. The dialog is then hidden only by the
                    // other request's callback.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Posts userId, companyId and parkId to fetch the merchant's goods, then fills the grid and
     * wires the picture popup.
     */
    private void GetMerchantDetails() {
        mdinfos = new ArrayList<>();
        //获取请求
        HashMap<String, String> paramsHash = new HashMap<>();
        paramsHash.put("userId", userId);
        paramsHash.put("companyId", info.getCompanyId());
        // Reads the same extra that initData already stored in parkId, so the two values match.
        paramsHash.put("parkId", getIntent().getStringExtra("parkId"));
        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        //获取retrofit的实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)         //自己配置
                .build();
        //创建 网络请求接口 的实例
        QueryAdMerchantGoodsByIdInterface queryAdMerchantGoodsByIdInterface = retrofit.create(QueryAdMerchantGoodsByIdInterface.class);
        //对 发送请求 进行封装
        Call<ResponseBody> call = queryAdMerchantGoodsByIdInterface.queryAdMerchantGoodsById(body);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() == null) {
                        // Throwing sends a missing body to the IOException catch below, which
                        // forwards it to onFailure.
                        throw new IOException("HTTP " + response.code());
                    }
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    int s = jsonObject.optInt("flag");
                    // A flag of 0, or a missing flag, shows the server's msg as a toast and leaves
                    // the grid empty.
                    if (s == 0) {
                        dialog.dismiss();
                        Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                    } else {
                        // optJSONArray returns null when "data" is absent. Both a missing array
                        // and an empty one fall through to the msg toast.
                        JSONArray jsonArray = jsonObject.optJSONArray("data");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                MerchantDetailsInfo mdi = new MerchantDetailsInfo();
                                // optString turns a missing field into "", so an item without
                                // goodsPic gets a relative URL that is just BASE_URL_IMAGE.
                                mdi.setCreateDate(jsonArray.optJSONObject(i).optString("createDate"));
                                mdi.setCompanyId(jsonArray.optJSONObject(i).optString("companyId"));
                                mdi.setGoodsId(jsonArray.optJSONObject(i).optString("goodsId"));
                                mdi.setGoodsIntro(jsonArray.optJSONObject(i).optString("goodsIntro"));
                                mdi.setGoodsPic(jsonArray.optJSONObject(i).optString("goodsPic"));
                                mdinfos.add(mdi);
                            }
                            // The adapter is created only after the whole list is parsed. The item
                            // listener closes over mdinfos, so it always reads the current list.
                            adapter = new MerchantDetailsAdapter(MerchantDetailsActivity.this, mdinfos);
                            product_gv.setAdapter(adapter);
                            product_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                    // Animates the popup drawable's level across the full 0–10000
                                    // range in 1 s. A repeat count of 2 means up to three runs,
                                    // about 3 s in total, and either outcome of the load cancels
                                    // it.
                                    ObjectAnimator anim = ObjectAnimator.ofInt(popupImageView, "ImageLevel", new int[]{0, 10000});
                                    anim.setDuration(1000);
                                    anim.setRepeatCount(2);
                                    anim.setInterpolator(lil);
                                    anim.start();

                                    String imageUrl;
                                    if (mdinfos.get(i).getGoodsPic().contains("http")) {
                                        imageUrl = mdinfos.get(i).getGoodsPic();
                                    } else {
                                        imageUrl = Constants.BASE_URL_IMAGE + mdinfos.get(i).getGoodsPic();
                                    }
                                    Glide.with(MerchantDetailsActivity.this)
                                            .load(imageUrl)
                                            .fitCenter()
                                            .dontAnimate()
                                            .placeholder(R.drawable.glid_placeholder)
                                            .error(R.drawable.ic_launcher)
                                            .listener(new RequestListener<String, GlideDrawable>() {
                                                // Returning false from both callbacks lets Glide
                                                // still set the error drawable or the loaded image
                                                // on popupImageView.
                                                @Override
                                                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                                    anim.cancel();
                                                    return false;
                                                }

                                                @Override
                                                public boolean onResourceReady(GlideDrawable resource, String model,
                                                                               Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                                    anim.cancel();
                                                    return false;
                                                }
                                            })
                                            .into(popupImageView);
                                    // The popup opens right away and shows the placeholder while
                                    // the picture loads.
                                    popupWindow.showAtLocation(product_gv, Gravity.CENTER, 0, 0);
                                }
                            });
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        }
                        // Reached with or without data, so the dialog is hidden after every
                        // successful parse.
                        dialog.dismiss();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // Read and parse errors end in onFailure, so the user sees the generic network
                    // toast rather than a parse-specific message.
                    onFailure(call, e);
                } catch (JSONException e) {
                    e.printStackTrace();
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * 领取商家红包
     */
    private void GetMerchantRedPackets() {
        // Posts companyId and userId and writes the merchant red-packet result into
        // tv_mer_redpackets_receive.
        HashMap<String, String> paramsHash = new HashMap<>();

        paramsHash.put("companyId", info.getCompanyId());
        paramsHash.put("userId", userId);
        RequestBody body = RetrofitUtils.getRequestBody(paramsHash);
        //获取retrofit的实例
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)         //自己配置
                .build();
        //创建 网络请求接口 的实例
        UserGetAdMerRedPacketsInterface userGetAdMerRedPacketsInterface = retrofit.create(UserGetAdMerRedPacketsInterface.class);
        //对 发送请求 进行封装
        Call<ResponseBody> call = userGetAdMerRedPacketsInterface.userGetAdMerRedPackets(body);
        call.enqueue(new Callback<ResponseBody>() {

            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // A missing body becomes "", which new JSONObject rejects with a
                    // JSONException. That exception is only logged, so the dialog stays up.
                    String string = response.body() == null ? "" : response.body().string();
                    Log.e("RegisterActivityTrue", "" + string);
                    JSONObject jsonObject = new JSONObject(string);
                    int flag = jsonObject.optInt("flag");
                    // Only a flag of exactly 1 counts as success here, while the reward request
                    // treats any nonzero flag as success. Every other value shows msg, and
                    // getString throws if msg is absent.
                    if (flag == 1) {
                        String money = jsonObject.getString("money");
                        tv_mer_redpackets_receive.setText("商家红包 " + money + " 元");
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                        tv_mer_redpackets_receive.setText(jsonObject.getString("msg"));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds the full-screen image popup once. Grid clicks reuse this single window and image view
     * for every item.
     */
    void initPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.gridview_popwindow, null);
        popupImageView = (ImageView) view.findViewById(R.id.image_popwindow);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A non-null background together with focusable lets a back press or an outside touch
        // dismiss the popup on older Android releases.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.color.transparency));
        // Tapping the enlarged picture closes the popup.
        popupImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Only product_phone is registered with this listener. ACTION_DIAL opens the dialer with the
     * number filled in and places no call, so no call permission is needed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_phone:
                //用intent启动拨打电话
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + info.getCompanyTel()));
                startActivity(dialIntent);
                break;
        }
    }
}
