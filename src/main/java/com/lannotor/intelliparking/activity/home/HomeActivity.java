/*
 * Builds the home screen: it wires a set of buttons to other screens, fills an image carousel from
 * the server, and locates the device so it can cache parking and car-wash data for the current
 * city. onCreate binds the views and then starts three independent asynchronous flows: a merchant
 * rebate lookup that may open a full-screen red-packet popup, a carousel request whose callbacks
 * end in addEmptyData to attach the pager, and a Baidu location client whose listener stops itself
 * after the first fix that has a city. Results are shared through the static mBaiduLocation,
 * BaseApplication's city, code and chepai fields, the SharedPreferences keys bai_du_data and wcha,
 * and broadcasts sent on the action string. Retrofit delivers its callbacks on the Android main
 * thread, so those callbacks update views and show toasts directly.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseApplication;
import com.lannotor.intelliparking.activity.adapter.CircleIndicator;
import com.lannotor.intelliparking.activity.adapter.LoopViewPager;
import com.lannotor.intelliparking.activity.adapter.PicAdapter;
import com.lannotor.intelliparking.activity.adapter.PicListAdapter;
import com.lannotor.intelliparking.activity.bill.BillActivity;
import com.lannotor.intelliparking.activity.enity.CarNumberMessageItem;
import com.lannotor.intelliparking.activity.enity.NewsEnity;
import com.lannotor.intelliparking.activity.enity.PicMessageEnity;
import com.lannotor.intelliparking.activity.mine.MonthPayActivity;
import com.lannotor.intelliparking.activity.mine.RechargeActivity;
import com.lannotor.intelliparking.activity.mine.TotalAccountActivity;
import com.lannotor.intelliparking.activity.mine.UnifyWebView;
import com.lannotor.intelliparking.activity.mine.VisitorMonthCardActivity;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.BaiduCachDataInterface;
import com.lannotor.intelliparking.service.PicGoodsInfoHomeInterface;
import com.lannotor.intelliparking.service.QueryAdMerchantByUserIdInterface;
import com.lannotor.intelliparking.stopinvoice.OpenInvoiceActivity;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.BaiDuWashCarStationItem;
import com.lannotor.intelliparking.washcar.BaseItem;
import com.lannotor.intelliparking.washcar.BaseTwoDataItem;
import com.lannotor.intelliparking.washcar.HttpUtils;
import com.lannotor.intelliparking.washcar.RetrofitManage;
import com.umeng.analytics.MobclickAgent;
import com.zaaach.citypicker.CityPickerActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import kanics.library.zxing.android.CaptureActivity;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeActivity extends Activity implements View.OnClickListener {
    /**
     * Log tag taken from the runtime class name; only the merchant lookup uses it, to log the
     * server's msg when flag is 0.
     */
    public final String Tag = getClass().getName();
    private ImageView saoyisao_iv;//扫一扫
    //声明控件
    private TextView tv_homecity;//城市
    private TextView tv_home_parking_search; //停车查询
    private TextView tv_a_key_move_car;//一键挪车
    private TextView tv_drawbill;//发票
    private TextView tv_manager;//管理台

    private TextView mTextSubscribe;//预定
    private TextView park_recharge_tv;//充值
    private TextView park_month_recharge_tv;//月卡续费
    private TextView park_shop_login_tv;//商户返利
    private TextView park_stop_message_tv;//停车信息

    private PopupWindow popupWindow;

    private PicAdapter mPicAdapter;// 图片轮播
    protected Dialog dialog;//创建Dialog对象
    //扫描二维码
    private static final int REQUEST_CODE_SCAN = 0;
    /**
     * Extra key from which onActivityResult reads the scanned text returned by CaptureActivity.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";//第三方jar包标识符

    /**
     * Request code for the city picker, matched in onActivityResult to write the picked city into
     * tv_homecity.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    private LocationClient mLocationClient;
    private LocationListener locationListener;
    /**
     * Latest non-null fix from the listener. Because it is static it outlives this activity
     * instance, and the listener reads latitude and longitude back from it before broadcasting.
     */
    public static BDLocation mBaiduLocation = null;
    /**
     * Created empty in initPicLvData and handed to mPicListAdapter, so it must exist before
     * initView constructs that adapter.
     */
    private ArrayList<NewsEnity> newsEnities;// 图文介绍
    private PicListAdapter mPicListAdapter;//标题脚
    /**
     * Carousel entries parsed from the server; stays null until a successful response, and
     * addEmptyData replaces a null or empty list with one local placeholder.
     */
    private ArrayList<PicMessageEnity> picMessageEnities;//广告主地址标题
    private SharedPreferencesUtils sharedPreferencesUtils;//SharedPreferences工具类
    private SharedPreferences preferences;//账户
    /**
     * Action string shared by two broadcasts: the location broadcast carries latitude and
     * longitude extras, and the parking-data broadcast carries a data extra.
     */
    public static final String action = "FindParkingSpaceActivity";
    private ArrayList<CarNumberMessageItem> carNumberMessageItems;  //服务端口截取的车牌号
    private TextView private_info_card;  //卡券
    private TextView all_money_tv; //账户金额
    private TextView bill_tv; //账单
    private TextView phone_server_tv; //停车客服电话

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: newsEnities must exist before initView builds mPicListAdapter,
        // preferences must be loaded before GetMerchantByUserId reads user_id, and initView must
        // run before any carousel callback calls mPicListAdapter.notifyDataSetChanged.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        initPicLvData();
        //绑定控件
        tv_homecity = (TextView) findViewById(R.id.homecity);
        tv_home_parking_search = (TextView) findViewById(R.id.home_parking_search);
        tv_home_parking_search.setOnClickListener(this);
        saoyisao_iv = (ImageView) findViewById(R.id.saoyosao_iv);
        saoyisao_iv.setOnClickListener(this);

        sharedPreferencesUtils = new SharedPreferencesUtils();
        preferences = sharedPreferencesUtils.getSharedPreferences(this);
        initView();
        GetMerchantByUserId();
        getCarouselData();//获取轮播图信息
        initLocation();//获取百度定位
    }

    /**
     * 初始化图文数据-item按键展示
     */
    private void initPicLvData() {
        newsEnities = new ArrayList<NewsEnity>();
    }

    /**
     * Binds the buttons, routes their clicks to onClick, and creates mPicListAdapter, which
     * addEmptyData notifies after every carousel load.
     */
    private void initView() {
        tv_a_key_move_car = (TextView) findViewById(R.id.a_key_move_car);//一键挪车
        tv_drawbill = (TextView) findViewById(R.id.drawbill);//发票
        tv_manager = (TextView) findViewById(R.id.park_administrator_tv);//管理台
        mTextSubscribe = (TextView) findViewById(R.id.user_visitor);//预定
        park_recharge_tv = (TextView) findViewById(R.id.park_recharge_tv);
        park_month_recharge_tv = (TextView) findViewById(R.id.park_month_recharge_tv);
        park_stop_message_tv = (TextView) findViewById(R.id.park_stop_message_tv);//停车信息
        park_shop_login_tv = (TextView) findViewById(R.id.park_shop_login_tv);//商分
        all_money_tv = (TextView) findViewById(R.id.all_money_tv);//账户金额
        bill_tv = (TextView) findViewById(R.id.bill_tv);//账单
        private_info_card = (TextView) findViewById(R.id.private_info_card);//卡券
        bill_tv.setOnClickListener(this);
        phone_server_tv = (TextView) findViewById(R.id.phone_server_tv);//停车客服
        phone_server_tv.setOnClickListener(this);
        all_money_tv.setOnClickListener(this);
        park_shop_login_tv.setOnClickListener(this);
        park_stop_message_tv.setOnClickListener(this);
        park_month_recharge_tv.setOnClickListener(this);
        park_recharge_tv.setOnClickListener(this);

        tv_a_key_move_car.setOnClickListener(this);
        tv_drawbill.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        mTextSubscribe.setOnClickListener(this);
        private_info_card.setOnClickListener(this);
        mPicListAdapter = new PicListAdapter(this, newsEnities);

    }


    /**
     * 获取轮播图信息
     */
    public void getCarouselData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("picType", "1");
        /*取得json上传参数*/
        okhttp3.RequestBody body = RetrofitUtils.getRequestBody(params);

        // A new Retrofit instance with no converter is built on every call, so the interface
        // returns a raw ResponseBody that is parsed by hand with org.json.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        PicGoodsInfoHomeInterface registerInteface = retrofit.create(PicGoodsInfoHomeInterface.class);
        Call<ResponseBody> call = registerInteface.picGoodsInfoHome(body);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {

                    if (response.body() != null) {
                        //获取服务器返回的json对象，并解析
                        String string = response.body().string();
                        Log.e("HomeActivity.class", string + "");
                        JSONObject jsonObject = new JSONObject(string);
                        // optInt returns 0 when flag is missing, so a reply without a flag is
                        // handled the same way as an explicit error.
                        int flag = jsonObject.optInt("flag");
                        if (flag == 0) {
                            //抛出提示信息信息
                            Toast.makeText(getApplicationContext(), jsonObject.optString("msg"), Toast.LENGTH_LONG).show();
                        } else {
                            // A fresh list per successful reply keeps a repeated request from
                            // appending to the previous entries.
                            picMessageEnities = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.optJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.optJSONObject(i);
                                PicMessageEnity picMessageEnity = new PicMessageEnity();
                                picMessageEnity.setCreateTime(object.optString("createTime"));
                                picMessageEnity.setGoodsId(object.optString("goodsId"));
                                picMessageEnity.setGoodsHref(object.optString("goodsHref"));
                                picMessageEnity.setGoodsPic(object.optString("goodsPic"));
                                picMessageEnities.add(picMessageEnity);

                            }
                        }
                        addEmptyData();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                //抛出提示信息信息
                addEmptyData();
                Toast.makeText(getApplicationContext(), getString(R.string.network_notify), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * 添加空的数据
     */
    private void addEmptyData() {
        // Guarantees at least one page. For example, if the first reply has flag 0,
        // picMessageEnities is still null, so one item marked local with a fixed href is added. A
        // new PicAdapter is then created on each call and the looping pager is rebound to the
        // indicator.
        if (picMessageEnities == null || picMessageEnities.size() <= 0) {
            picMessageEnities = new ArrayList<>();
            PicMessageEnity picMessageEnity = new PicMessageEnity();
            picMessageEnity.setGoodsHref("http://www.carousel.example.");
            picMessageEnity.setLocal(true);
            picMessageEnities.add(picMessageEnity);
        }
        LoopViewPager viewpager = (LoopViewPager) findViewById(R.id.viewpager);
        CircleIndicator indicator = (CircleIndicator) findViewById(R.id.indicator);
        mPicAdapter = new PicAdapter(picMessageEnities, this);
        viewpager.setAdapter(mPicAdapter);
        viewpager.setLooperPic(true);
        indicator.setViewPager(viewpager);
        mPicAdapter.notifyDataSetChanged();
        mPicListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * 定位
     */
    private void initLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        locationListener = new LocationListener();
        mLocationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//是否允许gps定位
        option.setCoorType("bd09ll");// 设置返回值的坐标类型
        // The listener waits for a non-null getCity before it stops polling, so address
        // information is requested with each fix.
        option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为false
        // A 4000 ms span makes the client report a fix every four seconds until the listener calls
        // stop.
        option.setScanSpan(4000);// 设置发起定位请求的间隔时间为4000ms
        mLocationClient.setLocOption(option);
        // The isStarted check keeps a second start from being issued on a client that is already
        // running.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_parking_search:
                //停车查询
                Intent intent = new Intent(this, BaiDuHistoryDataActivity.class);
                startActivity(intent);
                break;
            case R.id.find_parking_space:
                Intent find_parking_space_intent = new Intent(this, FindParkingSpaceActivity1.class);
                startActivity(find_parking_space_intent);
                break;
            // 一键拨号
            case R.id.phone_server_tv:
                MobclickAgent.onEvent(HomeActivity.this, "parking", "停车客服");
                // ACTION_DIAL only opens the dialer with the number filled in; the user places the
                // call, so no call permission is involved.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                startActivity(dialIntent);
                break;
            case R.id.homecity:
                startActivityForResult(new Intent(this, CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
                break;

            case R.id.saoyosao_iv:
                Intent saoyisao_intent = new Intent(this, CaptureActivity.class);
                // The scanner is launched with type=1 and returns its text under
                // DECODED_CONTENT_KEY.
                saoyisao_intent.putExtra("type", 1);
                startActivityForResult(saoyisao_intent, REQUEST_CODE_SCAN);
                break;

            case R.id.park_recharge_tv:
                MobclickAgent.onEvent(HomeActivity.this, "parking", "充值");
                Intent home_rechange_intent = new Intent(this, RechargeActivity.class);
                startActivity(home_rechange_intent);

                break;

            case R.id.park_month_recharge_tv:
                MobclickAgent.onEvent(HomeActivity.this, "parking", "月卡续费");
                Intent card_intent = new Intent(this, MonthPayActivity.class);
                startActivity(card_intent);
                break;

            case R.id.all_money_tv:
                Intent private_info_total_account_intent = new Intent(this, TotalAccountActivity.class);
                startActivity(private_info_total_account_intent);

                break;

            case R.id.park_stop_message_tv:
                MobclickAgent.onEvent(HomeActivity.this, "parking", "停车信息");
                Intent home_stop_message_intent = new Intent(this, StopMessageActivity.class);
                startActivity(home_stop_message_intent);

                break;

            case R.id.bill_tv:
                MobclickAgent.onEvent(HomeActivity.this, "parking", "账单");
                Intent zhang = new Intent(this, BillActivity.class);
                startActivity(zhang);

                break;

            case R.id.drawbill:
                //发票
                MobclickAgent.onEvent(HomeActivity.this, "parking", "开发票");
                Intent intent1 = new Intent(this, OpenInvoiceActivity.class);
                startActivity(intent1);
                break;
            case R.id.a_key_move_car:
                //一键挪车
                MobclickAgent.onEvent(HomeActivity.this, "parking", "一键挪车");
                Intent tv_add_car_intent = new Intent(this, AkeyMoveCarActivity.class);
                startActivity(tv_add_car_intent);
                break;
            case R.id.private_info_card:
                MobclickAgent.onEvent(HomeActivity.this, "parking", "卡券");
                Intent home_card_voucher_intent = new Intent(this, CardVoucherActivity.class);
                startActivity(home_card_voucher_intent);
                break;
            case R.id.user_visitor:
                //预约
                MobclickAgent.onEvent(HomeActivity.this, "parking", "访客预约");
                VisitorMonthCardActivity.start(this);
                break;
            case R.id.park_administrator_tv:
                //管理员
                MobclickAgent.onEvent(HomeActivity.this, "parking", "管理员");
                Intent adminLogin = new Intent(this, AdminLoginActivity.class);
                startActivity(adminLogin);

                break;
            case R.id.park_shop_login_tv:
                //商分
                MobclickAgent.onEvent(HomeActivity.this, "parking", "商户返利");

                Intent user_intent = new Intent(this, ShopLoginActivity.class);
                startActivity(user_intent);

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_CITY) {
            if (resultCode == RESULT_OK && data != null) {
                String city = data.getStringExtra("picked_city");
                tv_homecity.setText(city);
            }
        }

        //判断扫描结果
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == RESULT_OK && data != null) {
                //解析二维码/条码
                String content = data.getStringExtra(DECODED_CONTENT_KEY);
                Intent intent = new Intent(this, UnifyWebView.class);
                intent.putExtra("title", getString(R.string.home_web_page));
                intent.putExtra("httpUrl", content);
                startActivity(intent);
            }
        }
    }

    /**
     * Receives fixes from the location client and posts the handling onto tv_homecity, so label
     * updates and the later requests run on the main thread.
     */
    private class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location != null) {
                // Stored even when the fix has no city, so mBaiduLocation can hold a location that
                // never produced a city.
                HomeActivity.mBaiduLocation = location;
                tv_homecity.post(new Runnable() {

                    @Override
                    public void run() {
                        String city = location.getCity();
                        // With no city yet, the label shows the home_location text and the client
                        // keeps polling, so the next fix retries.
                        if (city == null) {
                            tv_homecity.setText(getString(R.string.home_location));
                        } else {
                            // Stopping and unregistering after the first fix with a city means the
                            // label, BaseApplication.city, both server requests and the broadcast
                            // happen once, not every four seconds.
                            mLocationClient.stop();
                            mLocationClient.unRegisterLocationListener(locationListener);
                            tv_homecity.setText(city);//定位城市
                            BaseApplication.city = city;
                            saveBaiDuMapData(city);  //停车查询
                            saveWashBaiDuMapData(city); //洗车

                            Intent intent = new Intent(action);
                            // Reads back the static field, which the enclosing callback set to
                            // this same location before posting.
                            double latitude = mBaiduLocation.getLatitude();
                            double longitude = mBaiduLocation.getLongitude();
                            // A latitude of exactly 0 skips the location broadcast, while the city
                            // has still been saved and both requests sent.
                            if (latitude != 0) {
                                intent.putExtra("latitude", latitude);
                                intent.putExtra("longitude", longitude);
                                sendBroadcast(intent);
                            }
                        }

                        // This block runs on every fix, including fixes without a city. A missing
                        // city code and a code absent from Plates.txt both fall back to the key
                        // "340", and the resulting license string is stored in
                        // BaseApplication.chepai as a char array.
                        String code = location.getCityCode();
                        if (code == null) {
                            code = "340";
                        }
                        BaseApplication.code = code;
                        String chepai = platesJson(BaseApplication.code);
                        if (chepai == null) {
                            chepai = platesJson("340");
                        }
                        BaseApplication.chepai = chepai.toCharArray();
                    }
                });
            }

        }


    }

    /**
     * 读取车牌号码
     */
    private String platesJson(String key) {
        String result = null;
        try {
            InputStream inputStream = getAssets().open("Plates.txt");
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "utf-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuffer stringBuffer = new StringBuffer("");
            String line = null;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            String response = stringBuffer.toString();
            JSONObject json = new JSONObject(response);
            JSONObject jsonObject = json.optJSONObject(key);
            if (jsonObject != null) {
                result = jsonObject.optString("license");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 百度地图
     */
    private void saveBaiDuMapData(String city) {
        HashMap<String, String> par_map = new HashMap<>();
        par_map.put("city", city);
        RequestBody body = RetrofitUtils.getRequestBody(par_map);
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();
        BaiduCachDataInterface baiducachdata = retrofit.create(BaiduCachDataInterface.class);
        Call<ResponseBody> call = baiducachdata.getCityPark(body);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    if (response.body() != null) {
                        //获取服务器返回的json对象，并解析
                        String string = response.body().string();
                        Log.e("RegisterActivityTrue", string + "");
                        JSONObject jsonObject = new JSONObject(string);
                        int flag = jsonObject.optInt("flag");
                        if (flag != 0) {
                            // commit writes synchronously before the broadcast is sent, so a
                            // receiver that reads bai_du_data from preferences rather than the
                            // extra already sees the new reply.
                            preferences.edit().putString("bai_du_data", string).commit();
                            Intent intent = new Intent(action);
                            intent.putExtra("data", string);
                            sendBroadcast(intent);

                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();

            }
        });


    }

    /**
     * 洗车接口数据加载
     */
    private void saveWashBaiDuMapData(String city) {
        // This request sends the city under "name", built with HttpUtils rather than
        // RetrofitUtils, and goes through RetrofitManage's shared interface with a typed response.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", city);
        RequestBody body = HttpUtils.getRequestBody(params);

        Call<BaseItem<BaseTwoDataItem<BaiDuWashCarStationItem>>> call1 = RetrofitManage.getStandardInterface().getTestJson(body);
        call1.enqueue(new Callback<BaseItem<BaseTwoDataItem<BaiDuWashCarStationItem>>>() {

            @Override
            public void onResponse(Call<BaseItem<BaseTwoDataItem<BaiDuWashCarStationItem>>> call, Response<BaseItem<BaseTwoDataItem<BaiDuWashCarStationItem>>> response) {
                // Unwraps the nested data twice and stores the station list as Gson JSON under
                // wcha. A null body or null outer data leaves the old value in place. If the inner
                // list is null, Gson writes the string "null".
                BaseItem<BaseTwoDataItem<BaiDuWashCarStationItem>> base = response.body();
                if (base != null) {
                    BaseTwoDataItem<BaiDuWashCarStationItem> batwo = base.getData();
                    if (batwo != null) {
                        ArrayList<BaiDuWashCarStationItem> baiDuWashCarStationItems = batwo.getData();
                        Gson gson = new Gson();
                        String string = gson.toJson(baiDuWashCarStationItems);
                        preferences.edit().putString("wcha", string).commit();

                    }
                }
            }

            @Override
            public void onFailure(Call<BaseItem<BaseTwoDataItem<BaiDuWashCarStationItem>>> call, Throwable t) {
                Utils.showToast(HomeActivity.this, "网络异常");
            }
        });

    }

    /**
     * 商户返利
     */
    void showPopWindow(final String parkId, final String parkName) {
        View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.home_activity_popup_window, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.translation_rl);
        final Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.red_packet_translation);
        layout.startAnimation(animation1);
        ImageView imageView = (ImageView) view.findViewById(R.id.red_packet_guang);
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.red_packet_rotate);
        imageView.startAnimation(animation);

        ImageButton red_packet_ibt = (ImageButton) view.findViewById(R.id.red_packet_ib);
        red_packet_ibt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty parkId opens the offers screen in "merchant" mode with no park extras.
                // Any other value uses "money" mode and passes the park id and name, as
                // GetMerchantByUserId supplies them.
                if ("".equals(parkId)) {
                    Intent intent = new Intent(HomeActivity.this, MerchantOffersActivity.class);
                    intent.putExtra("queryStatus", "merchant");
                    startActivity(intent);
                    animation1.cancel();
                    animation.cancel();
                    popupWindow.dismiss();
                } else {
                    Intent intent = new Intent(HomeActivity.this, MerchantOffersActivity.class);
                    intent.putExtra("queryStatus", "money");
                    intent.putExtra("parkId", parkId);
                    intent.putExtra("parkName", parkName);
                    startActivity(intent);
                    animation1.cancel();
                    animation.cancel();
                    popupWindow.dismiss();
                }
            }
        });
        ImageButton red_packet_close_ib = (ImageButton) view.findViewById(R.id.red_packet_close_bt);
        red_packet_close_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animation1.cancel();
                animation.cancel();
                popupWindow.dismiss();
            }
        });
        // popupWindow is a field that is reassigned on each call, and both click handlers dismiss
        // whatever window the field holds at that moment.
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //点击屏幕以外地方popupwindow自动消失
        popupWindow.setFocusable(true);
        popupWindow.setWindowLayoutMode(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent background lets the full-screen popup show the activity underneath.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparency));
        // Posting delays showAtLocation until the anchor view has been attached, because showing a
        // popup against a view that has no window token fails. This matters because the lookup can
        // answer while the screen is still starting.
        tv_home_parking_search.post(new Runnable() {
            @Override
            public void run() {
                popupWindow.showAtLocation(tv_home_parking_search, Gravity.CENTER, 0, 0);
            }
        });
    }

    /**
     * 已登录用户加载商户返利数据
     */
    private void GetMerchantByUserId() {
        String userId = preferences.getString("user_id", "");
        if (!"".equals(userId)) {
            HashMap<String, String> paramsHash = new HashMap<String, String>();
            paramsHash.put("userId", userId);
            paramsHash.put("queryStatus", "money");

            RequestBody body = RetrofitUtils.getRequestBody(paramsHash);

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .build();

            QueryAdMerchantByUserIdInterface qabp = retrofit.create(QueryAdMerchantByUserIdInterface.class);
            Call<ResponseBody> call = qabp.queryAdMerchantByUserId(body);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        if (response.body() != null) {
                            String string = response.body().string();
                            Log.e("RegisterActivityTrue", string + "");
                            JSONObject jsonObject = new JSONObject(string);
                            int flag = jsonObject.optInt("flag");
                            if (flag == 0) {
                                Log.e(Tag, jsonObject.optString("msg"));
                            } else {
                                // Unlike the opt methods, getJSONObject and getString throw when
                                // parkInfo or its fields are missing. The catch below then only
                                // prints the error, and no popup is shown.
                                JSONObject object = jsonObject.getJSONObject("parkInfo");
                                String parkId = object.getString("parkId");
                                String parkName = object.getString("parkName");

                                showPopWindow(parkId, parkName);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
