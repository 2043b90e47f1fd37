/*
 * Shows one charging site's details: launched through start with a site id and two positions, it
 * posts a signed request for that site and parses the JSON reply into device, fee-policy and image
 * lists. Devices are split into one row per port for fast and slow chargers, default fee policies
 * into fast and slow time-slot lists, and images into a grid, each bound to its own RecyclerView,
 * while a RadioGroup shows one of the three panels at a time. Tapping a port row opens
 * ChargePileActivity with that port's data, and the navigation row opens a bottom chooser that
 * hands the route to an installed map app. The field lists are only ever appended to, and they are
 * filled once per activity because the request is sent only from onCreate.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.adapter.ChargePositionPictureAdapter;
import com.lannotor.intelliparking.activity.adapter.ChargeSiteDeviceListAdapter;
import com.lannotor.intelliparking.activity.adapter.ChargeSiteFeeListAdapter;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.model.bean.DetailedStatusBean;
import com.lannotor.intelliparking.model.bean.DevicelistBean;
import com.lannotor.intelliparking.model.bean.FeePoliciesBean;
import com.lannotor.intelliparking.model.bean.StatusBean;
import com.lannotor.intelliparking.model.bean.TimedPriceBean;
import com.lannotor.intelliparking.model.bean._$1Bean;
import com.lannotor.intelliparking.model.bean._$2Bean;
import com.lannotor.intelliparking.model.bean._ChargePortBean;
import com.lannotor.intelliparking.service.SiteInfoInterface;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.MD5Util;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.SignHelp;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.zhilianerecharge.ChargePileActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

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
 * Implements both listener interfaces itself, so initView can register this instance for the tab
 * RadioGroup and for the two navigation views.
 */
public class ChargeSetInfoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,View.OnClickListener {

    public static final String TAG = "ChargeSetInfoActivity";

    /**
     * 充电座详情信息key
     */
    private static final String CHARGEINFODETAIL = "charge_info_detail";
    /**
     * 充电座ID
     */
    private static final String CHARGESIDEID = "charge_site_id";
    /**
     * 纬度　经度信息
     */
    private static final String LATLNG = "latlng";
    /**
     * 地址信息
     */
    private static final String ADDRESS = "address";

    /**
     * Bundle key for the user's own position, which serves as the route origin in the Baidu link.
     */
    private static final String USERLL = "user_ll";
    /**
     * 当前充电座的名称
     */
    private String addressName;

    /**
     * Read from the launch bundle in initData and sent as siteId; getLong yields 0 if the key is
     * absent.
     */
    private long ChargeSiteID;

    private TextView mTextView_Charge_Title;
    private TextView mTextView_Charge_Address;
    /**
     * feePoliciesList, deviceList and deviceImages hold the raw parse results from handleJson; the
     * fast/slow port and fee lists and ImageArr are derived from them and are the same list
     * instances the adapters are built with in initAdapter.
     */
    private List<FeePoliciesBean> feePoliciesList = new ArrayList<>();
    private List<DevicelistBean> deviceList = new ArrayList<>();
    private List<String> deviceImages = new ArrayList<>();
    private List<_ChargePortBean> fastList = new ArrayList<>();
    private List<_ChargePortBean> slowList = new ArrayList<>();
    private List<TimedPriceBean> fastFeeList = new ArrayList<>();
    private List<TimedPriceBean> slowFeeList = new ArrayList<>();
    private List<String> ImageArr = new ArrayList<>();
    private ChargeSiteDeviceListAdapter chargeSlowDeviceAdapter;
    private ChargeSiteDeviceListAdapter chargeFastDeviceAdapter;
    private ChargeSiteFeeListAdapter chargeinfoSlowFeeAdapter;
    private ChargeSiteFeeListAdapter chargeinfoFastFeeAdapter;
    private ChargePositionPictureAdapter mChargePositionPictureAdapter;
    private String ImageUrl;
    private String[] mGenderList;
    private RadioGroup tab_bar_rg;
    protected Dialog dialog;
    /**
     * Kept so that onDestroy can cancel the request if it is still pending.
     */
    private Call<ResponseBody> mSiteCall;

    /**
     * Coefficient used only inside bd_decrypt.
     */
    private static double x_pi = 52.35987755982988;

    /**
     * Nests every extra in one Bundle under CHARGEINFODETAIL; initData reads them back with the
     * same keys, so both sides must change together. The user's position comes before the site's
     * position in the parameter list.
     */
    public static void start(Context context, long siteId, LatLng userLL, LatLng latlng, String Address) {
        Intent intent = new Intent(context, ChargeSetInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong(CHARGESIDEID, siteId);
        bundle.putParcelable(LATLNG, latlng);
        bundle.putParcelable(USERLL, userLL);
        bundle.putString(ADDRESS, Address);
        intent.putExtra(CHARGEINFODETAIL, bundle);
        context.startActivity(intent);
    }

    private RadioButton choosed_rb;

    private FragmentManager fragmentManager;

    private LinearLayout chargeSiteDeviceLayout ;
    private LinearLayout chargeFeeLayout ;
    private LinearLayout chargePictureLayout ;

    /**
     * Site position, used as the route destination; the second map app receives it only after
     * conversion by bd_decrypt.
     */
    private LatLng mLatlng;

    /**
     * User's own position, used only as the Baidu route origin.
     */
    private LatLng mUser_ll;

    private String mAddress ;

    private TextView tv_navigation ;

    private LinearLayout mLayout_ll ;


    private RecyclerView chargeinfo_fast_device_rv;
    private RecyclerView chargeinfo_slow_device_rv;
    private RecyclerView chargeinfo_pic_rv;
    private RecyclerView chargeinfo_fast_fee_rv;
    private RecyclerView chargeinfo_slow_fee_rv;
    private RelativeLayout rl_empt;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_charge_site_info);
        ImmersionBar.with(this).statusBarColor(R.color.zhilian_bg).fitsSystemWindows(true).init();
        layout_head.setBackgroundColor(ContextCompat.getColor(this, R.color.zhilian_bg));
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        tv_title.setText(getString(R.string.charge_setinfo));
        btn_right.setVisibility(View.GONE);
        fragmentManager = getSupportFragmentManager();
        // initView must run before initData, because initData ends in initAdapter, which attaches
        // adapters to the RecyclerViews found in initView; the request is sent last so its reply
        // finds the adapters already in place.
        initView();
        initData();

        initChargeDeviceInfo();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        // Cancelling makes the callback's onFailure see isCanceled and return early, so no dialog
        // call or toast follows once the activity is gone.
        if (mSiteCall != null) {
            mSiteCall.cancel();
        }
        // Dismissing a progress dialog that is still showing keeps its window from outliving the
        // activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        mTextView_Charge_Title = (TextView) findViewById(R.id.textView4);
        mTextView_Charge_Address = (TextView) findViewById(R.id.textView5);
        tv_title = (TextView) super.findViewById(R.id.tv_title);

        tv_navigation = (TextView) findViewById(R.id.tv_navigation);

        tv_navigation.setOnClickListener(this);

        mLayout_ll = (LinearLayout) findViewById(R.id.ll);

        mLayout_ll.setOnClickListener(this);



        chargeSiteDeviceLayout = (LinearLayout) findViewById(R.id.fragment_charge_device_list);
        chargeFeeLayout = (LinearLayout) findViewById(R.id.fragment_charge_fee_list);
        chargePictureLayout = (LinearLayout) findViewById(R.id.fragment_charge_pic_grid);

        // The device and fee RecyclerViews are looked up inside their panel layouts, so those
        // panels must be found first.
        chargeinfo_fast_device_rv = (RecyclerView) chargeSiteDeviceLayout.findViewById(R.id.charge_fast_device_list_rv) ;
        chargeinfo_slow_device_rv = (RecyclerView) chargeSiteDeviceLayout.findViewById(R.id.charge_slow_device_list_rv) ;

        // Each RecyclerView gets its own layout manager, because one manager can be attached to
        // only one RecyclerView; device rows and pictures use two columns, fee rows a single list.
        GridLayoutManager gridlayoutManage1 = new GridLayoutManager(this, 2);
        GridLayoutManager gridlayoutManage2 = new GridLayoutManager(this, 2);
        chargeinfo_fast_device_rv.setLayoutManager(gridlayoutManage1);
        chargeinfo_slow_device_rv.setLayoutManager(gridlayoutManage2);



        chargeinfo_fast_fee_rv = (RecyclerView) chargeFeeLayout.findViewById(R.id.charge_fast_fee_list_rv) ;
        chargeinfo_slow_fee_rv = (RecyclerView) chargeFeeLayout.findViewById(R.id.charge_slow_fee_list_rv);
        chargeinfo_fast_fee_rv.setLayoutManager( new LinearLayoutManager(this));
        chargeinfo_slow_fee_rv.setLayoutManager( new LinearLayoutManager(this));

        chargeinfo_pic_rv = (RecyclerView) chargePictureLayout.findViewById(R.id.charge_pic_list_rv);
        rl_empt = (RelativeLayout) chargePictureLayout.findViewById(R.id.rl_empt);
        GridLayoutManager gridlayoutManage3 = new GridLayoutManager(this, 2);
        chargeinfo_pic_rv.setLayoutManager(gridlayoutManage3);



        tab_bar_rg = (RadioGroup) findViewById(R.id.csi_tab_bar_rg);
        // The listener is registered before the default tab is checked, so the setChecked call
        // below fires onCheckedChanged and at start shows the device panel and hides the other
        // two.
        tab_bar_rg.setOnCheckedChangeListener(this);

        choosed_rb = (RadioButton) findViewById(R.id.tab_charge_site_detail_rb);
        choosed_rb.setChecked(true);

    }

    private void initData() {
        // Assumes the activity was launched through start; without the nested bundle this is null
        // and the next line throws.
        Bundle bundle = getIntent().getBundleExtra(CHARGEINFODETAIL);
        ChargeSiteID = bundle.getLong(CHARGESIDEID);
        mLatlng = bundle.getParcelable(LATLNG);

        mUser_ll = bundle.getParcelable(USERLL);

        mAddress = bundle.getString(ADDRESS);


        initAdapter();
    }

    private void initAdapter() {
        // 快充
        chargeFastDeviceAdapter = new ChargeSiteDeviceListAdapter(R.layout.item_charge_site_device_list, fastList,this);
        chargeFastDeviceAdapter.openLoadAnimation(3);
        chargeinfo_fast_device_rv.setAdapter(chargeFastDeviceAdapter);
        // 慢充
        chargeSlowDeviceAdapter = new ChargeSiteDeviceListAdapter(R.layout.item_charge_site_device_list, slowList,this);
        chargeSlowDeviceAdapter.openLoadAnimation(3);
        chargeinfo_slow_device_rv.setAdapter(chargeSlowDeviceAdapter);

        // 快充收费标准
        chargeinfoFastFeeAdapter = new ChargeSiteFeeListAdapter(R.layout.item_charge_site_fee_list, fastFeeList,this);
        chargeinfoFastFeeAdapter.openLoadAnimation(3);
        chargeinfo_fast_fee_rv.setAdapter(chargeinfoFastFeeAdapter);
        // 慢充收费标准

        chargeinfoSlowFeeAdapter = new ChargeSiteFeeListAdapter(R.layout.item_charge_site_fee_list, slowFeeList,this);
        chargeinfoSlowFeeAdapter.openLoadAnimation(3);
        chargeinfo_slow_fee_rv.setAdapter(chargeinfoSlowFeeAdapter);

        // 充电位置图片
        mChargePositionPictureAdapter = new ChargePositionPictureAdapter(R.layout.item01, ImageArr,this);
        mChargePositionPictureAdapter.openLoadAnimation(3);
        chargeinfo_pic_rv.setAdapter(mChargePositionPictureAdapter);


        // Both port rows of one device carry the same device id, so the port number taken from the
        // title is what tells ChargePileActivity which port was tapped: A1 - P2 sends 2, while A1
        // - P1 or a plain A1 sends 1.
        chargeFastDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The port number is 2 only for titles ending in " - P2", as built in
                // transferDeviceData; otherwise 1. An empty title makes substring
                // throw.
                String charge_type_name = chargeFastDeviceAdapter.getData().get(position).getTitle().toString();
                // These log lines only trace the tapped row; the last character of the title is
                // not used for the extras.
                Log.e("ChargeSetInfoActivity1:",charge_type_name.substring(charge_type_name.length()-1,charge_type_name.length())+"");
                Log.e("ChargeSetInfoActivity2:",chargeFastDeviceAdapter.getData().get(position).getId());
                Log.e("ChargeSetInfoActivity3:",charge_type_name);
                Log.e("ChargeSetInfoActivity4:",addressName);
                Log.e("ChargeSetInfoActivity9:",chargeFastDeviceAdapter.getData().get(position).getStatus());
                Intent intent = new Intent(ChargeSetInfoActivity.this, ChargePileActivity.class);
                // 标题以 " - P2" 结尾时枪号为 2，否则默认 1
                String charge_type_number = charge_type_name.endsWith(" - P2") ? "2" : "1";
                intent.putExtra("getChargedSiteNum",charge_type_number);
                intent.putExtra("getChargedSiteCode",charge_type_name);
                intent.putExtra("getChargedSiteName",addressName);
                intent.putExtra("getChargedSiteStatus",chargeFastDeviceAdapter.getData().get(position).getStatus());
                intent.putExtra("getChargedSiteStatusIsOnline", chargeFastDeviceAdapter.getData().get(position).isOnline());
                intent.putExtra("getChargedSiteId", chargeFastDeviceAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
        // Same launch as the fast list but reading the slow-charger adapter; keep the extra keys
        // of the two listeners identical.
        chargeSlowDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String charge_type_name = chargeSlowDeviceAdapter.getData().get(position).getTitle().toString();
                Log.e("ChargeSetInfoActivity1:",charge_type_name.substring(charge_type_name.length()-1,charge_type_name.length())+"");
                Log.e("ChargeSetInfoActivity2:",chargeSlowDeviceAdapter.getData().get(position).getId());
                Log.e("ChargeSetInfoActivity3:",charge_type_name);
                Log.e("ChargeSetInfoActivity4:",addressName);
                Log.e("ChargeSetInfoActivity9:",chargeSlowDeviceAdapter.getData().get(position).getStatus());
                Intent intent = new Intent(ChargeSetInfoActivity.this, ChargePileActivity.class);
                // 标题以 " - P2" 结尾时枪号为 2，否则默认 1
                String charge_type_number = charge_type_name.endsWith(" - P2") ? "2" : "1";
                intent.putExtra("getChargedSiteNum", charge_type_number);
                intent.putExtra("getChargedSiteCode", charge_type_name);
                intent.putExtra("getChargedSiteName",addressName);
                intent.putExtra("getChargedSiteStatus",chargeSlowDeviceAdapter.getData().get(position).getStatus());
                intent.putExtra("getChargedSiteStatusIsOnline",chargeSlowDeviceAdapter.getData().get(position).isOnline());
                intent.putExtra("getChargedSiteId", chargeSlowDeviceAdapter.getData().get(position).getId());
                startActivity(intent);
            }
        });
    }


    /**
     * 请求充电站详情数据
     */
    private void initChargeDeviceInfo() {
        // 开启进度条
        dialog = DialogTools.createLoaDialog(this);
        // A new progress dialog is created on each call; the callback closes it, or onDestroy does
        // if the activity goes first.
        dialog.show();
        // LinkedHashMap keeps the insertion order siteId, accessKeyId, accessType for whatever
        // later iterates the map to build the signing string.
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        SharedPreferencesUtils spu = new SharedPreferencesUtils();
        spu.getSharedPreferences(this);
        map.put("siteId", String.valueOf(ChargeSiteID ));
        String appId = "YOUR_ACCESS_KEY_ID";
        map.put("accessKeyId",appId);
        map.put("accessType ","1");

        // The signing string is built before sign is put into the map, and its MD5 is then added
        // as sign, so the signature never covers its own value.
        String temp = SignHelp.getSignGuapi(map);
        Log.e("temp", temp);
        String  md5Sign = MD5Util.getMD5(temp) ;
        map.put("sign",md5Sign);

        RequestBody body = RetrofitUtils.getRequestBodyZhiLianObj(map);
        // The Retrofit instance is built without a converter factory, so the interface returns a
        // raw ResponseBody and handleJson does the parsing by hand.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.CHONGDIANZHUANG_UID)  //服务器接口地址
                .build();
        SiteInfoInterface siteinfoInterface = retrofit.create(SiteInfoInterface.class);
        Call<ResponseBody> call = siteinfoInterface.site(body);
        mSiteCall = call;
        // On Android, Retrofit delivers enqueue callbacks on the main thread, which is why both
        // callbacks touch views and show toasts directly.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // The progress dialog is dismissed on both the success and failure paths before
                // anything else runs, unless the call was cancelled.
                dialog.dismiss();
                // Retrofit leaves body null for a non-2xx status, so error replies end here with
                // the network toast.
                if (response.body() == null) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                    return;
                }
                try {
                    // string() reads the whole body in one pass and can throw IOException while
                    // doing so.
                    String json = response.body().string();
                    Log.e("chargeSetInfoActivity", json);
                    handleJson(json);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (call.isCanceled()) {
                    return;
                }
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.network_notify), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * 解析服务器返回json 数据
     *
     * @param json 服务器返回Json 数据
     */
    private void handleJson(String json) {
        try {
            JSONObject jsonfather = new JSONObject(json);
            // A missing flag defaults to 100, so only an explicit flag of 0 counts as failure; any
            // other value goes on to read result.
            int flag = jsonfather.optInt("flag", 100);
            if (flag == 0) {
                Toast.makeText(this, getString(R.string.rechargeing_pile_check_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            JSONObject json1 = jsonfather.optJSONObject("result");
            if (json1 == null) {
                Toast.makeText(this, getString(R.string.rechargeing_pile_check_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            // Title and address are shown before the lists are parsed, so they stay visible even
            // if later parsing fails; addressName is what the port click listeners pass on as the
            // site name.
            mTextView_Charge_Title.setText(json1.optString("title"));
            addressName = json1.optString("title");
            mTextView_Charge_Address.setText(json1.optString("address"));
            // Each device element becomes one DevicelistBean; detailedStatus keys 1 and 2 are the
            // two ports, and either may be absent, which leaves that port null for
            // transferDeviceData.
            JSONArray jsonArray = json1.optJSONArray("devicelist");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int m = 0; m < jsonArray.length(); m++) {
                    DevicelistBean deviceBean = new DevicelistBean();
                    JSONObject json2 = jsonArray.optJSONObject(m);
                    JSONObject json3 = json2.optJSONObject("detailedStatus");
                    if (json3 != null) {
                        DetailedStatusBean detailedStatusBean = new DetailedStatusBean();
                        JSONObject json4 = json3.optJSONObject("1");
                        if (json4 != null) {
                            _$1Bean bean1 = new _$1Bean();
                            bean1.setBatteryCharged(json4.optInt("batteryCharged"));
                            bean1.setHasParkingLock(json4.optBoolean("hasParkingLock"));
                            bean1.setStatus(json4.optString("status"));
                            bean1.setTime(json4.optString("time"));
                            detailedStatusBean.set_$1(bean1);
                        }
                        JSONObject json5 = json3.optJSONObject("2");
                        if (json5 != null) {
                            _$2Bean bean2 = new _$2Bean();
                            bean2.setBatteryCharged(json5.optInt("batteryCharged"));
                            bean2.setHasParkingLock(json5.optBoolean("hasParkingLock"));
                            bean2.setStatus(json5.optString("status"));
                            bean2.setTime(json5.optString("time"));
                            detailedStatusBean.set_$2(bean2);
                        }
                        deviceBean.setDetailedStatus(detailedStatusBean);
                    }

                    // The opt getters fill in defaults for missing fields: false for online, 0 for
                    // siteId and the ints, and an empty string for strings.
                    deviceBean.setOnline(json2.optBoolean("online"));

                    deviceBean.setSiteId(json2.optLong("siteId"));

                    JSONObject json6 = json2.optJSONObject("status");
                    if (json6 != null) {
                        StatusBean statusBean = new StatusBean();
                        statusBean.set_$1(json6.optString("1"));
                        statusBean.set_$2(json6.optString("2"));
                        deviceBean.setStatus(statusBean);
                    }
                    deviceBean.setTitle(json2.optString("title"));
                    deviceBean.setType(json2.optString("type"));
                    deviceBean.setId(json2.optString("id"));

                    deviceList.add(deviceBean);
                }
            }

            // 解析图片
            JSONArray jsonArray1 = json1.optJSONArray("images");
            if (jsonArray1 != null && jsonArray1.length() > 0) {
                for (int y = 0; y < jsonArray1.length(); y++) {
                    deviceImages.add(jsonArray1.getString(y));
                }
            }
            // 解析费率信息
            JSONArray jsonArray2 = json1.optJSONArray("feePolicies");
            // setTimedPrice is called only when a policy has a non-empty timedPrice array;
            // transferFeeData then skips any policy whose list is null.
            if (jsonArray2 != null && jsonArray2.length() > 0) {
                for (int x = 0; x < jsonArray2.length(); x++) {
                    FeePoliciesBean feeBean = new FeePoliciesBean();
                    JSONObject json7 = jsonArray2.optJSONObject(x);
                    feeBean.setForDeviceType(json7.optString("forDeviceType"));
                    feeBean.setId(json7.optLong("id"));
                    feeBean.setDefaultX(json7.optBoolean("default"));
                    JSONArray jsonArray3 = json7.optJSONArray("timedPrice");

                    if (jsonArray3 != null && jsonArray3.length() > 0) {
                        List<TimedPriceBean> timeList = new ArrayList<>();
                        for (int c = 0; c < jsonArray3.length(); c++) {
                            JSONObject json8 = jsonArray3.optJSONObject(c);
                            TimedPriceBean timeBean = new TimedPriceBean();
                            timeBean.setStart(json8.optString("start"));
                            timeBean.setService(json8.optInt("service"));
                            timeBean.setPower(json8.optInt("power"));
                            timeBean.setDelay(json8.optInt("delay"));
                            timeBean.setEnd(json8.optString("end"));
                            timeList.add(timeBean);
                        }
                        feeBean.setTimedPrice(timeList);
                    }
                    feePoliciesList.add(feeBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The early returns above skip display entirely, while a JSONException ends the parse
        // midway and still falls through here, so whatever reached the lists before the error is
        // shown.
        initChargeSetInfoData();
    }

    /**
     * 解析充电座详细信息
     */
    private void initChargeSetInfoData() {
        try {
            // 解析桩头信息
            transferDeviceData();
            // 解析费率标准
            transferFeeData();
            // 解析图片信息
            imgData();

            // The adapters already hold these same list instances from initAdapter, so setNewData
            // here mainly makes them redraw with the items the transfer methods appended.
            chargeFastDeviceAdapter.setNewData(fastList);
            chargeSlowDeviceAdapter.setNewData(slowList);

            chargeinfoFastFeeAdapter.setNewData(fastFeeList);
            chargeinfoSlowFeeAdapter.setNewData(slowFeeList);
            mChargePositionPictureAdapter.setNewData(ImageArr);

            // With no images, the empty placeholder replaces the picture grid.
            if(ImageArr.size()<1){
                rl_empt.setVisibility(View.VISIBLE);
                chargeinfo_pic_rv.setVisibility(View.GONE);
            }else{
                rl_empt.setVisibility(View.GONE);
                chargeinfo_pic_rv.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 充电座信息切换监听
     *
     * @param radioGroup
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Each case shows exactly one of the three panels and hides the other two; an unknown id
        // changes nothing.
        switch (checkedId) {
            case R.id.tab_charge_site_detail_rb:
                // 充电桩信息
                chargeFeeLayout.setVisibility(View.GONE);
                chargePictureLayout.setVisibility(View.GONE);
                chargeSiteDeviceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tab_picture_rb:
                // 图片信息
                chargeFeeLayout.setVisibility(View.GONE);
                chargePictureLayout.setVisibility(View.VISIBLE);
                chargeSiteDeviceLayout.setVisibility(View.GONE);
                break;
            case R.id.tab_fee_standard_rb:
                // 收费标准
                chargeFeeLayout.setVisibility(View.VISIBLE);
                chargePictureLayout.setVisibility(View.GONE);
                chargeSiteDeviceLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    /**
     * Splits each device into one row per present port and files it by device type. Example: a
     * fastCharger titled A1 with both ports gives A1 - P1 and A1 - P2 in fastList, while with only
     * port 1 it gives a plain A1. Devices without detailedStatus are skipped, and types other than
     * fastCharger and slowCharger add no rows.
     */
    private void transferDeviceData() {
        for (int i = 0; i < deviceList.size(); i++) {
            // 设备类型
            String charge_type = deviceList.get(i).getType();
            if (deviceList.get(i).getDetailedStatus() == null) {
                continue;
            }
            _$1Bean _1bean = deviceList.get(i).getDetailedStatus().get_$1();
            _$2Bean _2bean = deviceList.get(i).getDetailedStatus().get_$2();
            // 根据双枪设备桩头来区分枪数量
            // 单枪桩头
            if (_1bean != null) {
                _ChargePortBean chargePortBean_1 = new _ChargePortBean();
                // 设置豆点名称
                chargePortBean_1.setTitle(deviceList.get(i).getTitle() + (_2bean != null ? " - P1" : ""));
                chargePortBean_1.setBatteryCharged(_1bean.getBatteryCharged());
                chargePortBean_1.setHasParkingLock(_1bean.isHasParkingLock());
                chargePortBean_1.setStatus(_1bean.getStatus());
                chargePortBean_1.setTime(_1bean.getTime());
                // Both port rows take the device's id and online flag; only the title, status,
                // charge, lock and time fields differ between them.
                chargePortBean_1.setId(deviceList.get(i).getId());
                chargePortBean_1.setOnline(deviceList.get(i).isOnline());
                if (charge_type.equals("fastCharger")) { // 此充电口充电类型为快充
                    fastList.add(chargePortBean_1);
                } else if (charge_type.equals("slowCharger")) { // 此充电口充电类型为慢充
                    slowList.add(chargePortBean_1);
                }
            }

            if (_2bean != null) {
                _ChargePortBean chargePortBean_2 = new _ChargePortBean();
                // 设置豆点名称
                chargePortBean_2.setTitle((deviceList.get(i).getTitle() + " - P2"));
                chargePortBean_2.setBatteryCharged(_2bean.getBatteryCharged());
                chargePortBean_2.setHasParkingLock(_2bean.isHasParkingLock());
                chargePortBean_2.setStatus(_2bean.getStatus());
                chargePortBean_2.setTime(_2bean.getTime());
                chargePortBean_2.setId(deviceList.get(i).getId());
                chargePortBean_2.setOnline(deviceList.get(i).isOnline());

                if (charge_type.equals("fastCharger")) { // 此充电口充电类型为快充
                    fastList.add(chargePortBean_2);
                } else if (charge_type.equals("slowCharger")) { // 此充电口充电类型为慢充
                    slowList.add(chargePortBean_2);
                }
            }

        }
    }

    /**
     * Collects the time slots of default policies only, joined per device type in policy order;
     * non-default policies and other types are ignored. Two default fastCharger policies with 2
     * and 3 slots give 5 fast fee rows.
     */
    private void transferFeeData() {
        for (int i = 0; i < feePoliciesList.size(); i++) {
            FeePoliciesBean feePoliciesBean = feePoliciesList.get(i);
            List<TimedPriceBean> time_price_list = feePoliciesBean.getTimedPrice();
            // A policy without timedPrice is skipped, and policies after it are still read.
            if(time_price_list == null){
                continue ;
            }
            if (feePoliciesBean.isDefaultX() && feePoliciesBean.getForDeviceType().equals("fastCharger")) { // 快充的费率标准
                for (int j = 0; j < time_price_list.size(); j++) {
                    fastFeeList.add(time_price_list.get(j));
                }
            } else if (feePoliciesBean.isDefaultX() && feePoliciesBean.getForDeviceType().equals("slowCharger")) { // 慢充的费率标准
                for (int j = 0; j < time_price_list.size(); j++) {
                    slowFeeList.add(time_price_list.get(j));
                }
            }
        }
    }

    /**
     * Copies the parsed image URLs into ImageArr, the list the picture adapter displays.
     */
    private void imgData() {
        if(deviceImages !=null && deviceImages.size() > 0){
            for (int i = 0;i<deviceImages.size() ; i++){
                ImageArr.add(deviceImages.get(i)) ;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The whole address row and the navigation label both open the map chooser.
        switch (view.getId()){

            case R.id.ll:
            case R.id.tv_navigation:
                // 选择地图导航
                showDialog();
                break;

        }
    }


    //跳转到百度APP（根据坐标）
    void setUpBaiduAPPByMine() {
        Intent intent = new Intent();
        // Passes the user's and the site's positions unchanged as origin and destination; both
        // come from the launch bundle and must be non-null here.
        intent.setData(Uri.parse("baidumap://map/direction?origin=name:我的位置|latlng:"+mUser_ll.latitude+","+mUser_ll.longitude+"&destination="+mLatlng.latitude+","+mLatlng.longitude+"&mode=transit&sy=0&index=0&target=1"));
        intent.setPackage("com.baidu.BaiduMap");
        // The package is checked first, so the intent is not started when no installed app would
        // handle it.
        if (isInstallByread("com.baidu.BaiduMap")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.recharge_list_not_baidu_map), Toast.LENGTH_SHORT).show();
        }
    }

    //跳转到高德APP（根据坐标）
    void setUpGaodeAppByMine() {
        // bd_decrypt returns the longitude-side value in the LatLng latitude slot and the
        // latitude-side value in the longitude slot, so dlat reads .longitude and dlon reads
        // .latitude here; changing either side means changing the other.
        LatLng gaolatLng = bd_decrypt(mLatlng) ;
        Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse("androidamap://route?sourceApplication=小猫停车&dlat="+gaolatLng.longitude+"&dlon="+gaolatLng.latitude+"&dname=终点&dev=0&t=1"));
        if (isInstallByread("com.autonavi.minimap")) {
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.recharge_list_not_gaode_map), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Treats a package as installed when the package manager knows it.
     */
    private boolean isInstallByread(String packageName) {
        // The installation check used by both map launchers before starting their intents.
        return Utils.isInstalled(this, packageName);
    }



    /**
     * Subtracts fixed offsets from the input, then applies a small sine correction to the radius
     * and a cosine correction to the angle in polar form before converting back. The x-side result
     * z*cos(theta) is passed as the first, latitude, argument, an order that setUpGaodeAppByMine
     * depends on; both results are rounded by dataDigit.
     */
    static LatLng bd_decrypt(LatLng lngLat_bd){
        double x = lngLat_bd.longitude - 0.0065;
        double y = lngLat_bd.latitude - 0.0060;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * StrictMath.sin(y * x_pi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        //6位准确度
        return new LatLng(dataDigit(6, z * Math.cos(theta)),dataDigit(6, z * StrictMath.sin(theta)));
    }

    static double dataDigit(int digit, double in) {
        // new BigDecimal(double) takes the exact binary value, so rounding acts on that value
        // rather than on its printed form.
        BigDecimal bd = new BigDecimal(in);
        // Rounds to six decimal places with mode 4, BigDecimal.ROUND_HALF_UP; for example
        // 1.23456789 becomes 1.234568.
        bd = bd.setScale(6, 4);
        return bd.doubleValue();
    }



            /**
             * Built on first use by showDialog and reused afterward, so the listeners below are
             * attached only once.
             */
            private Dialog mDiaogRemove;
            private void  initShareDialog() {

                // The bottom-full style together with BOTTOM gravity and the MATCH_PARENT width
                // set below makes the chooser a full-width sheet at the bottom of the screen.
                mDiaogRemove = new Dialog(this,R.style.dialog_bottom_full);
                mDiaogRemove.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
                mDiaogRemove.setCancelable(true);
                Window window = mDiaogRemove.getWindow();
                window.setGravity(Gravity.BOTTOM);

                View view = View.inflate(this, R.layout.dialog_bai_du_choange_bt, null);

                // Choosing a map app launches it but does not close the chooser; only the cancel
                // button, a back press or an outside touch dismisses it.
                view.findViewById(R.id.bai_du_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setUpBaiduAPPByMine();
                    }
                });

                view.findViewById(R.id.gao_de_tv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setUpGaodeAppByMine();
                    }
                });
                view.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mDiaogRemove != null && mDiaogRemove.isShowing()) {
                            mDiaogRemove.dismiss();
                        }
                    }
                });

                window.setContentView(view);
                // Width and height are applied to the window after its content is set, giving a
                // sheet as wide as the screen and as tall as the inflated view.
                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            }



           /**
            * Builds the chooser lazily, so its view is inflated only when navigation is actually
            * requested.
            */
           private void showDialog() {
                if (mDiaogRemove == null) {
                    initShareDialog();
                }
                mDiaogRemove.show();
            }


}
