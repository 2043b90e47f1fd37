/*
 * Shows nearby parking lots, gas stations or wash stations on a Baidu map and hands a chosen one
 * to an external map app for navigation. A location fix or the end of a map drag sets the search
 * point. Parking and wash points come from strings cached in shared preferences, and gas stations
 * from a nearby POI search answered in onGetPoiResult. Each path fills baiDuDataInfaos and calls
 * setMap, which draws one marker per entry with the entry's list index as its z-index. A marker
 * tap maps that z-index back to the entry, fills the bottom panel and sets lin_info for the
 * navigation dialog.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.adapter.BaiDuAddressAdapter;
import com.lannotor.intelliparking.activity.enity.BaiDuDataInfao;
import com.lannotor.intelliparking.activity.map.MyOrientionListener;
import com.lannotor.intelliparking.activity.map.MyOrientionListener.OnOrientionListener;
import com.lannotor.intelliparking.activity.map.OverlayManager;
import com.lannotor.intelliparking.common.Constants;
import com.lannotor.intelliparking.service.BaiDuEnptyInterface;
import com.lannotor.intelliparking.service.ParkuserMatchSmallPark;
import com.lannotor.intelliparking.utils.RetrofitUtils;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;
import com.lannotor.intelliparking.utils.Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.math.BigDecimal;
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
import retrofit2.Retrofit;

public class FindParkingSpaceActivity1 extends Activity implements View.OnClickListener, OnGetPoiSearchResultListener, OnGetGeoCoderResultListener {
    private TextureMapView mMapView;
    private BaiduMap mBaiduMap;

    /**
     * Rebuilt on every POI result. The gas-station path copies its entries into baiDuDataInfaos,
     * which is the list the markers and the panels actually read.
     */
    private ArrayList<PoiInfo> poiInfos;
    // 关于充电桩、洗车页面的收缩条
    private LinearLayout search_type_ll;

    private CheckBox road_cb;
    private CheckBox panoramic_cb;
    private ImageButton recommend_bt;
    private CheckBox park_type_cb;
    private CheckBox charge_type_cb;
    private Button location_bt;

    private TextView charge_name;
    private TextView charge_distance;
    private TextView charge_describe_text;
    private TextView wash_describe_text;

    private boolean isLocation = true; // 是否首次定位
    private Marker makDext = null;     // 点击的位置标识
    /**
     * Reset to 10000 by setMap whenever markers are redrawn, because mBaiduMap.clear() removes the
     * old selected marker that this value and makDext refer to.
     */
    private int intDext = 10000;       // 选中标识的层级，10000 表示未选中
    private LatLng user_ll;           // 定位得到自己的经纬度
    private LatLng search_ll;         // 停止滑动后，屏幕中心的经纬度
    /**
     * Set by the marker onClick in both the parking and the station branch, and read by both
     * navigation handlers, so it stays null until the user has tapped a marker.
     */
    public LatLng lin_info;          //  需要导航的位置的经纬度

    private LinearLayout ll_content_dialog;
    private LinearLayout ll_content_you_dialog;

    private TextView tv_parking_name;
    private TextView tv_parking_distance;
    private TextView tv_parking_space;
    private TextView describe_text;
    private Button bt_go;

    private Button charge_bt_go;

    private MapStatus map_change_status;


    /**
     * 定位SDK的核心类
     */
    private LocationClient mLocationClient;
    /**
     * 自定义的定位监听器
     */
    private MyLocationListener mMyLocationListener;

    /**
     * 当前定位的模式
     */
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;

    /**
     * 方向传感器的监听器
     */
    private MyOrientionListener mOrientionListener;
    /**
     * 方向传感器X方向的值
     */
    private int mXDirection;
    /**
     * 当前的经纬度
     */
    private LatLng _latlng;
    /**
     * 当前位置的marker
     */
    private BitmapDescriptor mCurrentMarker;


    // POI搜索
    private PoiSearch mPoiSearch;
    private PoiResult mPoiResult;

    // 自定义图标
    private BitmapDescriptor yuasshi;

    /* 背景遮罩视图 */
    private View mViewBg;

    private MyOverlayManager myOverlayManager;
    private OverlayOptions overlayOptions;

    private TextView parkingsearch_back;

    private SharedPreferences preferences;

    /**
     * Holds the cached parking string after the first read from preferences, so later calls to
     * getBaiDuData reuse it. The value "1" is the default and means nothing is stored.
     */
    private String baiDuData;

    private TextView bigMapView;  // 选中时的位置图标
    private TextView smallMapView;// 原地图标

    /**
     * Shared list behind every marker. Each marker's z-index is its index here, so onMarkerClick
     * and onClick(int) must read the same list that was drawn. getBaiDuData and getBaiDuWashData
     * replace the object, while okPark and onGetPoiResult clear it and refill it in place.
     */
    private ArrayList<BaiDuDataInfao> baiDuDataInfaos;
    private SuggestionSearch suggestionSearch;
    private SuggestionSearchOption suggestionSearchOption;

    private SharedPreferencesUtils sharedPreferencesUtils;

    private Call<ResponseBody> call;

    /**
     * Increases on each free-space request. A response is applied only if its captured number
     * still equals this field, so only the latest request can update the panel.
     */
    private int stallRequest;

    private EditText editText;
    private BaiDuAddressAdapter baiDuAddressAdapter;

    private ListView address_lv;

    /**
     * Same list that the suggestion adapter shows, so a ListView position indexes it directly.
     */
    private List<SuggestionResult.SuggestionInfo> suggestionsInfos;

    private ArrayList<String> smallUid_list;

    //元数据
    private String washData;

    private boolean isCharge = false;

    /**
     * Tell the list screen which kind of data was last loaded. isWash also switches the overlay
     * manager and the panels to the station layout, even when neither type checkbox is checked.
     */
    private boolean isStop = false;
    private boolean isCheer = false;
    private boolean isWash = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_find_parking_space);

        // The preferences come from the helper and are read later by getBaiDuData and
        // getBaiDuWashData.
        sharedPreferencesUtils = new SharedPreferencesUtils();

        preferences = sharedPreferencesUtils.getSharedPreferences(FindParkingSpaceActivity1.this);

        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearchOption = new SuggestionSearchOption();

        // The listener must be registered before any suggestion request is sent, or the results
        // would be lost.
        suggestionSearch.setOnGetSuggestionResultListener(listener);
        editText = (EditText) findViewById(R.id.home_parking_search);
        // Tapping the search field opens the history screen instead of typing here; the
        // typed-suggestion path lives in MyTextWatcher and address_lv.
        editText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                MobclickAgent.onEvent(FindParkingSpaceActivity1.this, "round", "附近搜索");

                Intent intent=new Intent(FindParkingSpaceActivity1.this,BaiDuHistoryDataActivity.class);
                startActivity(intent);

            }
        });
        address_lv = (ListView) findViewById(R.id.address_lt);
        // Starts at (0,0). A type tap that comes before the first location fix therefore searches
        // around that point.
        search_ll = new LatLng(0, 0);
        parkingsearch_back = (TextView) findViewById(R.id.parkingsearch_back);
        parkingsearch_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                MobclickAgent.onEvent(FindParkingSpaceActivity1.this, "round", "列表模式");

                address_lv.setVisibility(View.GONE);
                Intent intent = new Intent(FindParkingSpaceActivity1.this, MapDataListActivity.class);
                Bundle bundle = new Bundle();
                // Passes the list that is currently drawn, so the list screen shows the same
                // entries as the map.
                bundle.putParcelableArrayList("poiInfos", baiDuDataInfaos);
                intent.putExtras(bundle);
                // The types are exclusive, so at most one "type" extra is written: "1" for
                // parking, "2" for gas stations, "4" for wash stations.
                if (park_type_cb.isChecked()) {
                    intent.putExtra("type", "1");
                    intent.putExtra("isstop", isStop);
                }
                if (charge_type_cb.isChecked()) {
                    intent.putExtra("type", "2");
                    intent.putExtra("ischeer", isCheer);
                }
                if (isWash) {
                    intent.putExtra("type", "4");
                    intent.putExtra("iswash", isWash);
                }

                // user_ll is null until the first location fix arrives, so the extra can be null.
                intent.putExtra("latlng", user_ll);
                startActivity(intent);
            }
        });

        address_lv.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                address_lv.setVisibility(View.GONE);

                // A suggestion with no point cannot be centred on, so a toast is shown instead.
                if (suggestionsInfos.get(position).pt != null) {
                    LatLng latLng = new LatLng(suggestionsInfos.get(position).pt.latitude, suggestionsInfos.get(position).pt.longitude);
                    MapStatus mMapStatus = new MapStatus.Builder().target(latLng)
                            .zoom(16).build();

                    MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
                            .newMapStatus(mMapStatus);

                    mBaiduMap.setMapStatus(mMapStatusUpdate);

                    // Runs the search for whichever type is checked, using the chosen point rather
                    // than the user's position.
                    if (park_type_cb.isChecked()) getBaiDuData(latLng);
                    if (charge_type_cb.isChecked()) {
                        mPoiSearch.searchNearby(new PoiNearbySearchOption()
                                .location(latLng)
                                .keyword(getString(R.string.find_parking_gas))
                                .radius(3000).pageCapacity(50));
                    }

                    // toggleSoftInput with HIDE_NOT_ALWAYS closes the keyboard that typing the
                    // query opened.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                } else
                    Toast.makeText(FindParkingSpaceActivity1.this, getString(R.string.find_parking_map_not_find_location_information), Toast.LENGTH_SHORT).show();
            }
        });

        // initView must run first: it creates mBaiduMap and the checkboxes that the location
        // listener and initListener use.
        initView();
        initLocation();

        initListener();

        // Reverse geocode results go to onGetReverseGeoCodeResult, which only stores the address
        // in str_adress.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

    }

    private void initView() {

        //设置点击地图的位置标识
        View viewBig = LayoutInflater.from(FindParkingSpaceActivity1.this).inflate(R.layout.bai_du_map_marke_big_item, null);
        // Both marker layouts are inflated without a parent and never attached. getViewBitmap
        // measures and renders them into marker icons.
        View viewSmall = LayoutInflater.from(FindParkingSpaceActivity1.this).inflate(R.layout.bai_du_map_marke_item, null);
        bigMapView = (TextView) viewBig.findViewById(R.id.marker_id);
        smallMapView = (TextView) viewSmall.findViewById(R.id.marker_id);
        mViewBg = findViewById(R.id.view_bg);

        search_type_ll = (LinearLayout) findViewById(R.id.search_type_ll);

        road_cb = (CheckBox) findViewById(R.id.road_cb);
        road_cb.setOnClickListener(this);
        panoramic_cb = (CheckBox) findViewById(R.id.panoramic_cb);
        panoramic_cb.setOnClickListener(this);

        recommend_bt = (ImageButton) findViewById(R.id.recommend_bt);
        recommend_bt.setOnClickListener(this);
        park_type_cb = (CheckBox) findViewById(R.id.park_type_cb);
        // Parking is the default type, so the first location fix loads parking data.
        park_type_cb.setChecked(true);
        park_type_cb.setOnClickListener(this);
        charge_type_cb = (CheckBox) findViewById(R.id.charge_type_cb);
        charge_type_cb.setOnClickListener(this);
        location_bt = (Button) findViewById(R.id.location_bt);
        location_bt.setOnClickListener(this);

        charge_name = (TextView) findViewById(R.id.charge_name);
        wash_describe_text = (TextView) findViewById(R.id.wash_describe_text);
        charge_distance = (TextView) findViewById(R.id.charge_distance);
        charge_describe_text = (TextView) findViewById(R.id.charge_describe_text);

        mMapView = (TextureMapView) findViewById(R.id.find_parking_space_map_view);
        WindowManager wm = FindParkingSpaceActivity1.this.getWindowManager();
        int height = wm.getDefaultDisplay().getHeight();

        // The bottom padding is 7/24 of the screen height, so a 1920 px tall screen gives 560 px.
        mMapView.getChildAt(2).setPadding(0, 0, 0, 7 * height / 24);

        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        ll_content_dialog = (LinearLayout) findViewById(R.id.ll_content_dialog);
        // Both detail panels stay hidden until a marker is tapped; onMarkerClick shows the one
        // that matches the current type.
        ll_content_dialog.setVisibility(View.GONE);

        ll_content_you_dialog = (LinearLayout) findViewById(R.id.ll_content_you_dialog);
        ll_content_you_dialog.setVisibility(View.GONE);

        /* 初始化POI搜索 */
        mPoiSearch = PoiSearch.newInstance();
        baiDuDataInfaos = new ArrayList<BaiDuDataInfao>();

        mPoiSearch.setOnGetPoiSearchResultListener(this);

        // Any touch on the map hides whichever detail panel is open.
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {

            @Override
            public void onTouch(MotionEvent arg0) {
                if (ll_content_dialog.getVisibility() == View.VISIBLE)
                    ll_content_dialog.setVisibility(View.GONE);
                if (ll_content_you_dialog.getVisibility() == View.VISIBLE)
                    ll_content_you_dialog.setVisibility(View.GONE);

            }
        });

        tv_parking_name = (TextView) findViewById(R.id.parking_name);
        tv_parking_distance = (TextView) findViewById(R.id.parking_distance);
        tv_parking_space = (TextView) findViewById(R.id.parking_space);
        describe_text = (TextView) findViewById(R.id.describe_text);

        bt_go = (Button) findViewById(R.id.bt_go);
        bt_go.setOnClickListener(this);

        charge_bt_go = (Button) findViewById(R.id.charge_bt_go);
        charge_bt_go.setOnClickListener(this);

    }

    /**
     * 初始化定位
     */
    private void initLocation() {
        mLocationClient = new LocationClient(this.getApplicationContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setLocationMode(LocationMode.Hight_Accuracy); // 设置定位模式
        // Asks for a fix every 2000 ms, but MyLocationListener stops the client after the first
        // usable fix, so each start yields one fix.
        option.setScanSpan(2000);// 设置定位时间间隔
        // Requests bd09ll coordinates, so the fixes can be placed on the Baidu map with no
        // conversion.
        option.setCoorType("bd09ll"); //设置返回GPS的坐标类型
        option.setIsNeedAddress(true); // 设置要返回地址详细信息
        mLocationClient.setLocOption(option);
        // 初始化图标
        mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.navi_map_gps_locked);
        /* 方向传感器 */
        mOrientionListener = new MyOrientionListener(this);
        mOrientionListener
                .setOnOrientionListener(new OnOrientionListener() {

                    @Override
                    public void onOrientionChanged(float x) {
                        // Keeps only the whole-degree part. The value is used only when the next
                        // location fix builds MyLocationData.
                        mXDirection = (int) x;

                    }
                });
    }

    /**
     * 回收资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在activity执行onDestroy时执行mMapView.onDestroy()，销毁地图
        mMapView.onDestroy();
        // Later fixes see the null map view in MyLocationListener and are dropped.
        mMapView = null;
        mLocationClient.unRegisterLocationListener(mMyLocationListener);
        mLocationClient.stop();
        mPoiSearch.destroy();
        suggestionSearch.destroy();
        mSearch.destroy();
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            // 广播接收后已自行注销
        }

    }

    /** 当activity 就要显示到界面上出现时回到这个方法 */
    @Override
    protected void onResume() {
        super.onResume();
        // Listens for the "FindParkingSpaceActivity" action. The receiver unregisters itself after
        // one broadcast, which is why onDestroy catches the exception from unregistering twice.
        IntentFilter intentFilter = new IntentFilter("FindParkingSpaceActivity");
        registerReceiver(broadcastReceiver, intentFilter);

        // set back to map status when back it
        if (map_change_status != null) {
            mBaiduMap.setMapStatus(MapStatusUpdateFactory
                    .newMapStatus(map_change_status));
        }
        // 在activity执行onResume时执行mMapView. onResume()，实现地图生命周期管理
        mMapView.onResume();

    }

    /** 当activity 就要被遮挡或失去焦点的时执行这个方法 */
    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mMapView. onPause()，实现地图生命周期管理
        mMapView.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mOrientionListener.stop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        /* 开启定位图层 */
        mBaiduMap.setMyLocationEnabled(true);
        // The client stops itself after a fix, so coming back to this screen starts it again and
        // gets one fresh fix.
        if (!mLocationClient.isStarted())
            mLocationClient.start();

        if (ll_content_dialog.getVisibility() == View.VISIBLE) {
            ll_content_dialog.setVisibility(View.GONE);

        }
        // 开启方向传感器
        mOrientionListener.start();

    }

    /* 地图的监听 */
    private void initListener() {
        mBaiduMap
                .setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

                    @Override
                    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

                    }

                    @Override
                    public void onMapStatusChangeStart(MapStatus status) {

                    }

                    @Override
                    public void onMapStatusChangeFinish(MapStatus status) {
                        // Only the end of a gesture triggers a search, so dragging does not send
                        // one request per frame.
                        updateMapState(status);
                    }

                    @Override
                    public void onMapStatusChange(MapStatus arg0) {

                    }
                });
    }

    /**
     * 当地图的状态有所改变的时候回到这里
     *
     * @param status
     */
    private void updateMapState(MapStatus status) {
        LatLng mCenterLatLng = status.target;
        // Stores the new centre, so a later type tap searches where the map now is.
        search_ll = mCenterLatLng;
        if (park_type_cb.isChecked()) getBaiDuData(search_ll);
        if (charge_type_cb.isChecked()) {
            mPoiSearch.searchNearby(new PoiNearbySearchOption().location(search_ll).keyword(getString(R.string.find_parking_gas)).radius(3000).pageCapacity(50));
        }
    }

    /**
     * 定位SDK监听函数
     */
    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null || location.getCity() == null) {
                return;
            }
            // Stopping here makes each start of the client deliver one fix. onStart and
            // location_bt start it again.
            mLocationClient.stop();

            // Gives typed suggestions the user's city and position as context.
            suggestionSearchOption.city(location.getCity());
            LatLng currentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            suggestionSearchOption.location(currentLatLng);
            user_ll = currentLatLng;
            search_ll = currentLatLng;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mXDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            /* 设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标） */
            MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfigeration(config);
            // 从洗车入口来（dataType 1）：取消停车场、加油站，回到自己的位置，显示附近的洗车站；
            // 之后从地点搜索或列表回来，重新显示停车场
            if (getIntent().getIntExtra("dataType", 0) == 1) {
                resumeCheakBox();
                isLocation = true;
                getBaiDuWashData(currentLatLng);
            } else if (isWash) {
                park_type_cb.setChecked(true);
                getBaiDuData(search_ll);
            }
            // A "latLng" extra overrides the user's position. isLocation is set to false, so the
            // block below does not move the map back to the fix.
            LatLng latLng = getIntent().getParcelableExtra("latLng");
            if (latLng != null) {


                isLocation = false;

                MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(16).build();

                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

                mBaiduMap.setMapStatus(mMapStatusUpdate);

                search_ll = latLng;
                if (park_type_cb.isChecked()) {
                    getBaiDuData(search_ll);
                }
                if (charge_type_cb.isChecked()) {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption().location(search_ll).keyword(getString(R.string.find_parking_gas)).radius(3000).pageCapacity(50));
                }
            }
            // Runs on the first fix, or whenever the wash branch set the flag again: centres on
            // the user at zoom 16 and loads the checked type there.
            if (isLocation) {
                isLocation = false;
                // 设置压缩放比例,更新地图状态
                MapStatus mMapStatus = new MapStatus.Builder().target(currentLatLng).zoom(16).build();

                MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);

                mBaiduMap.setMapStatus(mMapStatusUpdate);

                _latlng = currentLatLng;
                if (park_type_cb.isChecked()) {
                    getBaiDuData(_latlng);
                }
                if (charge_type_cb.isChecked()) {
                    mPoiSearch.searchNearby(new PoiNearbySearchOption().location(_latlng).keyword(getString(R.string.find_parking_gas)).radius(3000).pageCapacity(50));
                }
            }

        }
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Clearing both boxes and then checking this one makes the type boxes act like radio
            // buttons; without it, tapping an already checked box would uncheck it.
            case R.id.park_type_cb:
                MobclickAgent.onEvent(FindParkingSpaceActivity1.this, "round", "停车场");
                if (call != null) {
                    call.cancel();
                }
                resumeCheakBox();
                ll_content_you_dialog.setVisibility(View.GONE);
                park_type_cb.setChecked(true);
                mViewBg.setVisibility(View.GONE);
                // 更换按钮背景
                recommend_bt.setImageDrawable(getResources().getDrawable(R.drawable.recommend_bt_d));
                recommend_bt.setBackgroundColor(getResources().getColor(R.color.transparent));
                // Searches at search_ll, the last map centre, not at the user's position.
                getBaiDuData(search_ll);

                break;

            case R.id.charge_type_cb:
                MobclickAgent.onEvent(FindParkingSpaceActivity1.this, "round", "加油站");
                if (call != null) {
                    call.cancel();
                }
                resumeCheakBox();

                ll_content_dialog.setVisibility(View.GONE);
                ll_content_you_dialog.setVisibility(View.GONE);
                charge_type_cb.setChecked(true);
                mViewBg.setVisibility(View.GONE);

                // 更换按钮背景
                recommend_bt.setImageDrawable(getResources().getDrawable(R.drawable.charge_type_cb_bg));

                recommend_bt.setBackgroundColor(getResources().getColor(R.color.transparent));

                // Nearby search for the gas keyword within a radius of 3000 m, with up to 50
                // results per page. The results arrive in onGetPoiResult.
                mPoiSearch.searchNearby(new PoiNearbySearchOption().location(search_ll).keyword(getString(R.string.find_parking_gas)).radius(3000).pageCapacity(50));

                break;
            case R.id.road_cb:
                // Flips the traffic layer on each tap.
                if (mBaiduMap.isTrafficEnabled()) {
                    mBaiduMap.setTrafficEnabled(false);
                } else {
                    mBaiduMap.setTrafficEnabled(true);
                }
                break;
            case R.id.panoramic_cb:
                /* 设置地图显示的模式 */
                int mapType = mBaiduMap.getMapType();
                // Switches only between normal and satellite; a map in any other type is left as
                // it is.
                if (mapType == BaiduMap.MAP_TYPE_NORMAL) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                } else if (mapType == BaiduMap.MAP_TYPE_SATELLITE) {
                    mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                }
                break;
            case R.id.bt_go:
                // Both go buttons share the same navigation dialog. It uses lin_info, which the
                // marker tap set.
                mGenderList = getResources().getStringArray(R.array.gender_list);
                showDialog();
                break;
            case R.id.charge_bt_go:
                mGenderList = getResources().getStringArray(R.array.gender_list);
                showDialog();
                break;
            case R.id.location_bt:
                MobclickAgent.onEvent(FindParkingSpaceActivity1.this, "round", "定位");
                if (user_ll == null) {
                    if (!mLocationClient.isStarted()) mLocationClient.start();
                }
                // Pans to the user in 500 ms without changing the zoom.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(user_ll);
                mBaiduMap.animateMapStatus(u, 500);
                break;
            case R.id.recommend_bt:
                // 如果关于充电桩、洗车、充气为隐藏状态
                if (search_type_ll.getVisibility() == View.GONE) {
                    search_type_ll.setVisibility(View.VISIBLE);
                    // 显示背景模糊度
                    mViewBg.setVisibility(View.VISIBLE);
                    // 更换按钮背景
                    recommend_bt.setImageDrawable(getResources().getDrawable(
                            R.drawable.recommend_bt_p));
                    recommend_bt.setBackgroundColor(getResources().getColor(
                            R.color.white));
                } else {
                    search_type_ll.setVisibility(View.GONE);
                    // 隐藏背景模糊度
                    mViewBg.setVisibility(View.GONE);
                    // 更换按钮背景
                    if (park_type_cb.isChecked())
                        recommend_bt.setImageDrawable(getResources().getDrawable(R.drawable.recommend_bt_d));
                    if (charge_type_cb.isChecked())
                        recommend_bt.setImageDrawable(getResources().getDrawable(R.drawable.charge_type_cb_bg));

                    recommend_bt.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                break;

            default:
                break;
        }

    }

    private String[] mGenderList = null;
    // dialog
    private Dialog mDiaogRemove;

    void setUpBaiduAPPByMine() {

        Intent intent = new Intent();
        intent.setData(Uri
                .parse("baidumap://map/direction?origin=name:我的位置|latlng:"
                        + user_ll.longitude
                        + ","
                        + user_ll.latitude
                        + "&destination="
                        + lin_info.latitude
                        + ","
                        + lin_info.longitude
                        + "&mode=driving&sy=0&index=0&target=1"));
        // Restricting the intent to this package stops other apps from handling it.
        intent.setPackage("com.baidu.BaiduMap");
        // Checking first avoids the ActivityNotFoundException that startActivity throws when no
        // app can handle the intent.
        if (isInstallByread("com.baidu.BaiduMap"))
            startActivity(intent);
        else
            Toast.makeText(this, getString(R.string.recharge_list_not_baidu_map), Toast.LENGTH_SHORT).show();

    }

    // 使用高德app导航
    void setUpGaodeAppByMine() {
        // bd_decrypt returns the longitude in the latitude field and the latitude in the longitude
        // field, which is why dlat reads lt.longitude and dlon reads lt.latitude.
        LatLng lt = bd_decrypt(lin_info);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidamap://route?sourceApplication=示例应用&dlat="
                        + lt.longitude
                        + "&dlon=" + lt.latitude + "&dname=终点&dev=0&t=0"));
        if (isInstallByread("com.autonavi.minimap"))
            startActivity(intent);
        else
            Toast.makeText(this, getString(R.string.recharge_list_not_gaode_map), Toast.LENGTH_SHORT).show();
    }

    /**
     * Treats an app as installed when the package manager knows its package.
     */
    private boolean isInstallByread(String packageName) {
        return Utils.isInstalled(this, packageName);
    }

    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // Reset before the null check, so a failed search also leaves an empty list here.
        poiInfos = new ArrayList<PoiInfo>();
        // On no result, the markers are cleared only in gas mode, but the toast is shown in any
        // mode.
        if (poiResult == null
                || poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            if (charge_type_cb.isChecked()) setMap(null);
            Toast.makeText(FindParkingSpaceActivity1.this, getString(R.string.find_parking_not_result),
                    Toast.LENGTH_LONG).show();
            return;
        }
        mPoiResult = poiResult;
        // Results that arrive while gas is not the checked type are stored in mPoiResult and
        // otherwise ignored.
        if (charge_type_cb.isChecked()) {
            isCharge = false;
            isStop = false;
            isWash = false;
            poiInfos = (ArrayList<PoiInfo>) mPoiResult.getAllPoi();
            baiDuDataInfaos.clear();
            isCheer = true;
            if (poiInfos != null && poiInfos.size() > 0) {

                for (int i = 0; i < poiInfos.size(); i++) {
                    BaiDuDataInfao baiDuDataInfao = new BaiDuDataInfao();
                    baiDuDataInfao.setLat(poiInfos.get(i).location.latitude);
                    baiDuDataInfao.setLng(poiInfos.get(i).location.longitude);
                    baiDuDataInfao.setParkname(poiInfos.get(i).name);
                    LatLng latLng = new LatLng(baiDuDataInfao.getLat(), baiDuDataInfao.getLng());
                    // The distance is whole metres to the user, with the fraction dropped: 1234.7
                    // m becomes "1234m".
                    String str_distance = ((int) DistanceUtil.getDistance(latLng, user_ll)) + "m";
                    baiDuDataInfao.setDistance(str_distance);
                    baiDuDataInfao.setMapAddress(poiInfos.get(i).address);
                    baiDuDataInfao.setEmptyStall(0);
                    baiDuDataInfaos.add(baiDuDataInfao);
                }
                setMap(baiDuDataInfaos);
            } else {
                setMap(null);
            }

        }

    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {
        Log.e("FindParking", poiDetailResult.getAddress());
    }

    @Override
    public void onGetPoiIndoorResult(PoiIndoorResult arg0) {

    }

    /**
     * Always removes the old click listener and all overlays first. null leaves an empty map; a
     * list builds a new manager that draws the list and handles marker taps.
     */
    private synchronized void setMap(List<BaiDuDataInfao> list) {
        if (list == null) {
            mBaiduMap.removeMarkerClickListener(myOverlayManager);
            mBaiduMap.clear();
        } else {
            mBaiduMap.removeMarkerClickListener(myOverlayManager);
            mBaiduMap.clear();
            // The previous selection pointed at a marker that clear() just removed, so the
            // selection is reset.
            intDext = 10000;
            makDext = null;
            myOverlayManager = new MyOverlayManager(mBaiduMap, list);
            mBaiduMap.setOnMarkerClickListener(myOverlayManager);
            myOverlayManager.addToMap();

        }
    }


    // 自定义的覆盖物管理
    private class MyOverlayManager extends OverlayManager {

        /**
         * The list passed in is not stored. Drawing and tap handling read the activity's
         * baiDuDataInfaos, so callers must have put the same list there.
         */
        public MyOverlayManager(BaiduMap bdmap, List<BaiDuDataInfao> uidStr) {
            super(bdmap);
        }

        /**
         * Adds every marker itself and returns null. The one smallMapView is restyled and rendered
         * to a bitmap for each entry, and each marker gets its list index as z-index so a tap can
         * find its entry.
         */
        @Override
        public List<OverlayOptions> getOverlayOptions() {
            smallMapView.setText("");
            MarkerOptions markerOptions = new MarkerOptions();
            // 停车场点
            if (park_type_cb.isChecked()) {
                for (int i = 0; i < baiDuDataInfaos.size(); i++) {

                    LatLng latLng = new LatLng(baiDuDataInfaos.get(i).getLat(), baiDuDataInfaos.get(i).getLng());

                    // Free spaces choose the icon: 120 shows "99+" on drawable g, 45 shows "45" on
                    // y, and 3 shows "3" on r.
                    if (baiDuDataInfaos.get(i).getEmptyStall() > 99) {
                        smallMapView.setBackground(getResources().getDrawable(R.drawable.g));
                        smallMapView.setText("99+");
                    }
                    if (10 <= baiDuDataInfaos.get(i).getEmptyStall() && baiDuDataInfaos.get(i).getEmptyStall() <= 99) {
                        smallMapView.setBackground(getResources().getDrawable(R.drawable.y));
                        smallMapView.setText(baiDuDataInfaos.get(i).getEmptyStall() + "");
                    }
                    if (baiDuDataInfaos.get(i).getEmptyStall() < 10) {
                        smallMapView.setBackground(getResources().getDrawable(R.drawable.r));
                        smallMapView.setText(baiDuDataInfaos.get(i).getEmptyStall() + "");
                    }
                    // Rendered right after restyling, so each marker keeps its own snapshot of the
                    // shared view.
                    BitmapDescriptor smallbitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(smallMapView));
                    overlayOptions = markerOptions.position(latLng).icon(smallbitmap);
                    mBaiduMap.addOverlay(overlayOptions).setZIndex(i);
                }
            }
            // 加油站、洗车站点
            if (charge_type_cb.isChecked() || isWash) {
                for (int i = 0; i < baiDuDataInfaos.size(); i++) {
                    LatLng latLng = new LatLng(baiDuDataInfaos.get(i).getLat(), baiDuDataInfaos.get(i).getLng());
                    smallMapView.setBackground(getResources().getDrawable(R.drawable.jyzp));
                    BitmapDescriptor smallbitmap1 = BitmapDescriptorFactory.fromBitmap(getViewBitmap(smallMapView));
                    overlayOptions = markerOptions.position(latLng).icon(smallbitmap1);
                    mBaiduMap.addOverlay(overlayOptions).setZIndex(i);
                }
            }
            return null;

        }

        /**
         * Shows the panel for the current type, then swaps icons: the tapped marker is replaced by
         * a large one, and any previously selected marker is restored to its small icon.
         */
        @Override
        public boolean onMarkerClick(final Marker marker) {

            if (park_type_cb.isChecked() && ll_content_dialog.getVisibility() == View.GONE)
                ll_content_dialog.setVisibility(View.VISIBLE);

            if ((charge_type_cb.isChecked() || isWash) && ll_content_you_dialog.getVisibility() == View.GONE)
                ll_content_you_dialog.setVisibility(View.VISIBLE);

            // With nothing selected, the large icon is drawn at the tapped entry and the small
            // marker is removed.
            if (intDext == 10000) {
                onClick(marker.getZIndex());
                marker.remove();

            } else {
                // Tapping the marker that is already selected changes nothing. Otherwise the old
                // selection is redrawn with yuasshi, the small icon saved when it was selected,
                // using its original z-index, so later taps still map to the right entry.
                if (marker != makDext) {

                    if (park_type_cb.isChecked())
                        overlayOptions = new MarkerOptions()
                                .position(makDext.getPosition()).icon(yuasshi);

                    if (charge_type_cb.isChecked() || isWash)
                        overlayOptions = new MarkerOptions()
                                .position(makDext.getPosition()).icon(yuasshi);
                    // 将上一个选中的标识恢复为未选中图标
                    mBaiduMap.addOverlay(overlayOptions).setZIndex(intDext);
                    makDext.remove();
                    onClick(marker.getZIndex());
                    marker.remove();
                }
            }

            // Returning true consumes the tap.
            return true;
        }

        @Override
        public boolean onPolylineClick(Polyline arg0) {
            return false;
        }

        /***
         * 更改地图标识图标
         *
         * @return
         */
        public boolean onClick(final int strMakZindex) {
            // Text is cleared first so digits left from an earlier render do not appear on the
            // station icon.
            smallMapView.setText("");
            bigMapView.setText("");
            if (park_type_cb.isChecked()) {
                // The count fetched here arrives later and replaces the count text set below, as
                // long as no newer selection has started.
                getEnptyStall(baiDuDataInfaos.get(strMakZindex).getParkId());

                LatLng latLng = new LatLng(baiDuDataInfaos.get(strMakZindex).getLat(), baiDuDataInfaos.get(strMakZindex).getLng());

                lin_info = latLng;

                BitmapDescriptor smallbitmap = null;
                // Uses the same thresholds as the small markers. smallbitmap is the large icon for
                // the selected marker, and yuasshi keeps the matching small icon for when the
                // selection moves.
                if (baiDuDataInfaos.get(strMakZindex).getEmptyStall() > 99) {
                    bigMapView.setBackground(getResources().getDrawable(R.drawable.bg));
                    bigMapView.setText("99+");
                    smallbitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(bigMapView));
                    smallMapView.setText("99+");
                    yuasshi = bitmap(smallMapView, R.drawable.g);
                }
                if (10 <= baiDuDataInfaos.get(strMakZindex).getEmptyStall() && baiDuDataInfaos.get(strMakZindex).getEmptyStall() <= 99) {
                    bigMapView.setBackground(getResources().getDrawable(R.drawable.by));
                    bigMapView.setText(baiDuDataInfaos.get(strMakZindex).getEmptyStall() + "");
                    smallbitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(bigMapView));

                    smallMapView.setText(baiDuDataInfaos.get(strMakZindex).getEmptyStall() + "");
                    yuasshi = bitmap(smallMapView, R.drawable.y);
                }
                if (baiDuDataInfaos.get(strMakZindex).getEmptyStall() < 10) {
                    bigMapView.setBackground(getResources().getDrawable(R.drawable.br));
                    bigMapView.setText(baiDuDataInfaos.get(strMakZindex).getEmptyStall() + "");
                    smallbitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(bigMapView));

                    smallMapView.setText(baiDuDataInfaos.get(strMakZindex).getEmptyStall() + "");
                    yuasshi = bitmap(smallMapView, R.drawable.r);
                }

                overlayOptions = new MarkerOptions().position(latLng).icon(smallbitmap);

                // The selected marker takes the entry's index as z-index, so the next tap still
                // resolves to this entry.
                makDext = (Marker) mBaiduMap.addOverlay(overlayOptions);
                makDext.setZIndex(strMakZindex);
                intDext = makDext.getZIndex();

                tv_parking_name.setText(baiDuDataInfaos.get(strMakZindex).getParkname());

                // The format must give at least four characters, or the first setSpan throws.
                String ss = getString(R.string.find_parking_empty_count, baiDuDataInfaos.get(strMakZindex).getEmptyStall());
                SpannableStringBuilder style = new SpannableStringBuilder(ss);
                style.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color.RED), 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 前四个字符灰色，其余红色
                tv_parking_space.setText(style);

                tv_parking_distance.setText(getString(R.string.find_parking_distance) + baiDuDataInfaos.get(strMakZindex).getDistance());
                describe_text.setText(getString(R.string.find_parking_price) + baiDuDataInfaos.get(strMakZindex).getSketch());
            }
            if (charge_type_cb.isChecked() || isWash) {
                // Stations have no price line, so the wash description is hidden and the address
                // is shown instead.
                wash_describe_text.setVisibility(View.GONE);
                LatLng latLng = new LatLng(baiDuDataInfaos.get(strMakZindex).getLat(), baiDuDataInfaos.get(strMakZindex).getLng());

                lin_info = latLng;

                bigMapView.setBackground(getResources().getDrawable(R.drawable.jyzh));
                BitmapDescriptor smallbitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(bigMapView));
                yuasshi = bitmap(smallMapView, R.drawable.jyzp);
                overlayOptions = new MarkerOptions().position(latLng).icon(smallbitmap);

                makDext = (Marker) mBaiduMap.addOverlay(overlayOptions);
                makDext.setZIndex(strMakZindex);
                intDext = makDext.getZIndex();
                charge_name.setText(baiDuDataInfaos.get(strMakZindex).getParkname());
                String str_distance = baiDuDataInfaos.get(strMakZindex).getDistance();
                charge_distance.setText(getString(R.string.find_parking_distance) + str_distance);

                charge_describe_text.setText(baiDuDataInfaos.get(strMakZindex).getMapAddress());
            }
            return true;
        }

    }

    class MyTextWatcher implements TextWatcher {

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        /**
         * Empty text hides the list. Other text asks for suggestions with the trimmed keyword,
         * using the city and position that the first location fix put into suggestionSearchOption.
         */
        public void afterTextChanged(Editable s) {
            if ("".equals(s.toString())) {
                address_lv.setVisibility(View.GONE);
            } else {
                if (address_lv.getVisibility() != View.VISIBLE)
                    address_lv.setVisibility(View.VISIBLE);
                suggestionSearch.requestSuggestion(suggestionSearchOption.keyword(s.toString().trim()));
            }
        }
    }

    OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult res) {
            // A null result or null suggestion list keeps the previous list and adapter.
            if (res == null || res.getAllSuggestions() == null) {
                Log.e("", res + "");
                return;
            }
            // Replaces suggestionsInfos and the adapter together, so the item click indexes the
            // rows the user sees.
            suggestionsInfos = res.getAllSuggestions();
            Log.e("", suggestionsInfos.toString());
            baiDuAddressAdapter = new BaiDuAddressAdapter(FindParkingSpaceActivity1.this, suggestionsInfos);

            address_lv.setAdapter(baiDuAddressAdapter);
        }
    };

    String str_adress;

    /* 设置地理编码 */
    private GeoCoder mSearch = null;


    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // On failure a toast is shown and str_adress keeps its previous value.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(FindParkingSpaceActivity1.this, getString(R.string.find_parking_sorry_not_match),
                    Toast.LENGTH_LONG).show();
            return;
        } else {
            str_adress = result.getAddress();
        }
    }

    /**
     * Changes the background of the view passed in, so the next render of that shared view starts
     * from this background.
     */
    private BitmapDescriptor bitmap(TextView textView, int r) {

        textView.setBackground(getResources().getDrawable(r));
        BitmapDescriptor smallbitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(textView));

        return smallbitmap;
    }

    private Bitmap getViewBitmap(View addViewContent) {

        // The view is never attached to a window, so measuring with UNSPECIFIED lets it size
        // itself to its text and background, and layout gives it bounds before the drawing cache
        // is built.
        addViewContent.setDrawingCacheEnabled(true);

        addViewContent.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));

        addViewContent.layout(0, 0,
                addViewContent.getMeasuredWidth(),
                addViewContent.getMeasuredHeight());

        addViewContent.buildDrawingCache();
        Bitmap cacheBitmap = addViewContent.getDrawingCache();
        // The marker bitmap is taken from the drawing cache just built.
        Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);

        return bitmap;
    }

    /**
     * Unchecks both type boxes. Callers then check the one they want or switch to wash mode.
     */
    private void resumeCheakBox() {
        park_type_cb.setChecked(false);
        charge_type_cb.setChecked(false);
    }

    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles one broadcast and then stops listening, until onResume registers it again.
            unregisterReceiver(broadcastReceiver);
            // Missing extras default to 0, giving a search at (0,0).
            double latitude = intent.getDoubleExtra("latitude", 0);
            double longitude = intent.getDoubleExtra("longitude", 0);
            LatLng ll = new LatLng(latitude, longitude);
            getBaiDuData(ll);
        }
    };


    /**
     * Pi scaled by 3000/180, used as the frequency of the small sine and cosine terms in both
     * transforms.
     */
    private static double x_pi = 3.14159265358979324 * 3000.0 / 180.0;


    /**
     * Rounds half-up to six decimal places whatever newScale is: 116.4042347 gives 116.404235.
     */
    static double dataDigit(int newScale, double v) {

        BigDecimal bigDecimal = new BigDecimal(v);
        bigDecimal = bigDecimal.setScale(6, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    /**
     * Works in polar form: it adds small sine and cosine terms to the radius and angle, then fixed
     * offsets. The result is built as new LatLng(lon, lat), so its latitude field holds the
     * longitude.
     */
    public static LatLng bd_encrypt(LatLng lngLat_gd) {
        double x = lngLat_gd.longitude;
        double y = lngLat_gd.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * StrictMath.sin(y
                * x_pi);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * x_pi);
        double lon = z * Math.cos(theta) + 0.0065;
        double lat = z * StrictMath.sin(theta) + 0.006;

        return new LatLng(dataDigit(6, lon), dataDigit(6, lat));
    }


    /**
     * Subtracts the offsets that bd_encrypt adds and reverses the sign of its sine and cosine
     * terms. Like bd_encrypt, it returns the longitude in the latitude field.
     */
    static LatLng bd_decrypt(LatLng lngLat_bd) {
        double x = lngLat_bd.longitude - 0.0065;
        double y = lngLat_bd.latitude - 0.006;

        double z = Math.sqrt(x * x + y * y) - 0.00002 * StrictMath.sin(y
                * x_pi);

        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
        double lon = z * Math.cos(theta);
        double lat = z * StrictMath.sin(theta);
        return new LatLng(dataDigit(6, lon), dataDigit(6, lat));

    }

    /**
     * Posts the parameters to the small-park endpoint. Flag 0 clears the map; otherwise the data
     * array refills baiDuDataInfaos in place and is drawn.
     */
    private void okPark(HashMap par_map) {
        // 通过数据，获取RequestBody
        RequestBody body = RetrofitUtils.getRequestBody(par_map);

        // 新创建的Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();

        ParkuserMatchSmallPark parkuserMatchSmallPark = retrofit.create(ParkuserMatchSmallPark.class);

        Call<ResponseBody> call = parkuserMatchSmallPark.getSmallPark(body);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                try {
                    // A null body becomes "", which fails to parse as JSON and ends in the
                    // JSONException branch, leaving the map unchanged.
                    String string = response.body() == null ? "" : response.body().string();
                    Log.e("RegisterActivityTrue", string + "");
                    JSONObject json = new JSONObject(string);
                    // optInt returns 0 when "flag" is missing, which is handled the same as a flag
                    // of 0.
                    int s = json.optInt("flag");
                    if (s == 0) {
                        setMap(null);
                    } else {
                        JSONArray jsonArray = json.optJSONArray("data");
                        baiDuDataInfaos.clear();
                        isStop = true;
                        if (jsonArray != null && jsonArray.length() > 0) {

                            for (int i = 0; i < jsonArray.length(); i++) {
                                BaiDuDataInfao baiDuDataInfao = new BaiDuDataInfao();
                                JSONObject jsonObject = jsonArray.optJSONObject(i);
                                baiDuDataInfao.setEmptyStall(jsonObject.optInt("emptyStall"));
                                baiDuDataInfao.setLat(jsonObject.optDouble("lat"));
                                baiDuDataInfao.setLng(jsonObject.optDouble("lng"));
                                baiDuDataInfao.setParkname(jsonObject.optString("parkname"));
                                baiDuDataInfao.setSketch(jsonObject.optString("sketch"));
                                baiDuDataInfao.setStall(jsonObject.optString("stall"));
                                baiDuDataInfao.setUid(jsonObject.optString("uid"));
                                LatLng latLng = new LatLng(baiDuDataInfao.getLat(), baiDuDataInfao.getLng());
                                // Distance to the user in whole metres, the same as the
                                // gas-station path.
                                String str_distance = ((int) DistanceUtil.getDistance(latLng, user_ll)) + "m";
                                baiDuDataInfao.setDistance(str_distance);
                                baiDuDataInfaos.add(baiDuDataInfao);
                            }
                            setMap(baiDuDataInfaos);
                        } else
                            setMap(null);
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
     * Marks the data as parking for the list screen, then builds the list from the cached string
     * around ll, using user_ll for distances. With no cached data the map is cleared.
     */
    public void getBaiDuData(LatLng ll) {
        isStop=true;
        isWash = false;
        // Read once per activity instance; after that the field is reused even if the stored value
        // changes.
        if (baiDuData == null) baiDuData = preferences.getString("bai_du_data", "1");
        if (!"1".equals(baiDuData)) {
            baiDuDataInfaos = Utils.getBaiduInfoString(baiDuData, ll, user_ll);
            setMap(baiDuDataInfaos);
        } else setMap(null);
    }

    public void getBaiDuWashData(LatLng ll) {
        isWash = true;
        // Uses the "wcha" key and the same "1" default as the parking cache, and is likewise read
        // only once.
        if (washData == null) washData = preferences.getString("wcha", "1");

        if (!"1".equals(washData)) {
            baiDuDataInfaos = Utils.getBaiduWashInfoString(washData, ll, user_ll);
            setMap(baiDuDataInfaos);
        } else setMap(null);


    }

    /**
     * Asks the server for the current free-space count of one park. On success it replaces the
     * count text; flag 0 shows the server's msg.
     */
    private void getEnptyStall(String parkId) {

        // The number captured here lets the callback drop responses that belong to a superseded
        // selection: tap A sends request 1, tap B sends request 2, and A's late reply is ignored
        // because 1 no longer equals stallRequest.
        final int request = ++stallRequest;
        HashMap<String, String> par_map = new HashMap<String, String>();
        par_map.put("parkId", parkId);

        RequestBody body = RetrofitUtils.getRequestBody(par_map);

        // 新创建的Retrofit
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.BASE_URL)
                .build();

        BaiDuEnptyInterface enpty = retrofit.create(BaiDuEnptyInterface.class);

        Call<ResponseBody> call = enpty.getParkEmptyStall(body);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // A null body is ignored without any message.
                if (request != stallRequest || response.body() == null) {
                    return;
                }

                try {
                    String string = response.body().string();
                    Log.e("RegisterActivityTrue", string + "");
                    JSONObject json = new JSONObject(string);
                    int s = json.optInt("flag");
                    if (s == 0) {

                        // Flag 0 shows the server's "msg" text and leaves the count from the
                        // cached data on screen.
                        Toast.makeText(getApplicationContext(), json.optString("msg"), Toast.LENGTH_LONG).show();

                    } else {

                        String ss = getString(R.string.find_parking_empty_count, json.optInt("emptyStall"));
                        SpannableStringBuilder style = new SpannableStringBuilder(ss);
                        style.setSpan(new ForegroundColorSpan(Color.GRAY), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new ForegroundColorSpan(Color.RED), 4, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // 前四个字符灰色，其余红色
                        tv_parking_space.setText(style);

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
     * Builds the bottom sheet with the two app choices and a cancel row. Touching outside or
     * pressing back dismisses it.
     */
    private void initShareDialog() {
        // 底部弹出对话框
        mDiaogRemove = new Dialog(this, R.style.dialog_bottom_full);
        mDiaogRemove.setCanceledOnTouchOutside(true);
        mDiaogRemove.setCancelable(true);
        Window window = mDiaogRemove.getWindow();
        window.setGravity(Gravity.BOTTOM);
        // The app rows call the navigation handlers but do not close the dialog themselves.
        View view = View.inflate(this, R.layout.dialog_bai_du_choange_bt, null);
        view.findViewById(R.id.bai_du_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpBaiduAPPByMine();
            }
        });
        view.findViewById(R.id.gao_de_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setUpGaodeAppByMine();
            }
        });
        view.findViewById(R.id.text_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDiaogRemove != null && mDiaogRemove.isShowing())
                    mDiaogRemove.dismiss();
            }
        });

        window.setContentView(view);
        // 水平满屏，高度自适应
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showDialog() {
        // The dialog is built on first use and reused afterwards.
        if (mDiaogRemove == null) {
            // 初始化导航方式选择对话框
            initShareDialog();
        }
        mDiaogRemove.show();
    }

}
