/*
 * Shows a Baidu map with the user's location, POI search results and park info, and can launch
 * turn-by-turn navigation. initialize builds the MapView in code, centred on the intent's x/y
 * extras or on a default point, and inserts it into the layout. It then binds views, wires
 * listeners, registers SmallMapActivity$SDKReceiver, and sets up location, search and the
 * navigation engine, in that order. A search runs from onGetPoiResult to PoiDetailTask, and from
 * onGetPoiDetailResult to PoiDetailActivity, whose picked index comes back through
 * onActivityResult. Location runs between onStartExtra and onStopExtra, and onDestroyExtra
 * releases the search, map view, receiver and navigation engine.
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BNaviPoint;
import com.baidu.navisdk.BaiduNaviManager;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.config.ApiUrls;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class SmallMapActivity extends BaseActivity implements OnGetPoiSearchResultListener {

    MapView mapView;
    BaiduMap baiduMap;
    String keyword;
    private LinearLayout mapContainer;

    private ImageButton locateButton;
    CheckBox trafficCheck;
    private ImageButton zoomInButton;
    private ImageButton zoomOutButton;
    private ImageButton switchButton;
    private CheckBox roadCheck;
    private CheckBox satelliteCheck;
    private CheckBox indoorCheck;
    ImageButton naviButton;
    
    LatLng center;
    
    LatLng targetPoint;
    
    private RelativeLayout parkInfoLayout;
    LinearLayout topBar;

    ItemClickListener itemClickListener;
    private LocationClient locationClient;
    private LocationHelper locationHelper;
    BitmapDescriptor locationIcon;
    MyLocationData myLocationData;
    /**
     * Starts as NORMAL, matching the configuration applied to the map in initialize.
     */
    MyLocationConfiguration.LocationMode locationTrackingMode = MyLocationConfiguration.LocationMode.NORMAL;
    /**
     * Created during field initialisation with this activity, and registered with locationClient
     * in initialize.
     */
    private LocationListener locationListener = new LocationListener(this);
    private LocationClientOption.LocationMode locationMode;
    float locationAccuracy;
    boolean firstLocate = true;
    PoiSearch poiSearch = null;
    PoiResult poiResult;
    MapStatus mapStatus;
    InfoWindow infoWindow;
    ArrayList resultItems;
    PoiInfo selectedPoi;
    int selectedIndex;
    int pageIndex = 0;
    boolean navigating = false;

    private SmallMapActivity$SDKReceiver sdkReceiver;

    BNaviPoint startPoint;
    BNaviPoint endPoint;


    private SharedPreferences preferences;

    /**
     * All three callbacks are empty, so engine start, success and failure are not handled here;
     * initEngine also receives a NaviEngineCallback.
     */
    private BNaviEngineManager.NaviEngineInitListener naviInitListener = new BNaviEngineManager.NaviEngineInitListener() {

        public void engineInitSuccess() {
        }

        public void engineInitStart() {}

        public void engineInitFail() {}
    };


    int pendingAction;

    /**
     * When true, the next successful detail result adds the stall counts to the PoiDetailActivity
     * intent, and the flag is then cleared.
     */
    boolean pendingParkDetail = false;
    /**
     * Both counts are reset to "" at the start of showParkInfoWindow and filled from its JSON, so
     * they describe the last park shown.
     */
    private String emptyStallCount = "";
    private String totalStallCount = "";

    Handler handler9 = new SmallMapHandler(this);
    
    /**
     * Binds the control views from the inflated layout. Must run after setContentView and before
     * setListeners(), which dereferences every field set here.
     */
    private void bindViews() {
        locateButton = (ImageButton) findViewById(R.id.locate_button);
        trafficCheck = (CheckBox) findViewById(R.id.traffic_check);
        zoomInButton = (ImageButton) findViewById(R.id.zoom_in_button);
        zoomOutButton = (ImageButton) findViewById(R.id.zoom_out_button);
        switchButton = (ImageButton) findViewById(R.id.switch_button);
        roadCheck = (CheckBox) findViewById(R.id.road_check);
        satelliteCheck = (CheckBox) findViewById(R.id.satellite_check);
        indoorCheck = (CheckBox) findViewById(R.id.indoor_check);
        naviButton = (ImageButton) findViewById(R.id.navi_button);
        parkInfoLayout = (RelativeLayout) findViewById(R.id.park_info);
    }
    
    /**
     * Wires every control and map callback. Needs bindViews() and baiduMap to be set first, or the first
     * setter call throws.
     */
    private void setListeners() {
        zoomInButton.setOnClickListener(new ZoomInClickListener(this));
        zoomOutButton.setOnClickListener(new ZoomOutClickListener(this));
        trafficCheck.setOnCheckedChangeListener(new TrafficCheckListener(this));
        baiduMap.setOnMyLocationClickListener(new MyLocationClickListener(this));
        baiduMap.setOnMapClickListener(new MapClickListener(this));

        parkInfoLayout.setOnClickListener(new ParkInfoClickListener(this));
        locateButton.setOnClickListener(new LocateClickListener(this));
        switchButton.setOnClickListener(new SwitchClickListener(this));

        roadCheck.setOnClickListener(new RoadCheckListener(this));
        satelliteCheck.setOnClickListener(new SatelliteCheckListener(this));
        indoorCheck.setOnClickListener(new IndoorCheckListener(this));
        naviButton.setOnClickListener(new NaviClickListener(this));

        baiduMap.setOnMapLoadedCallback(new MapLoadedListener(this));
        baiduMap.setOnMapStatusChangeListener(new MapStatusListener(this));
    }
    
    /**
     * Returns the external storage root when its state equals "mounted" (ignoring case), and null
     * otherwise. The result goes straight to initEngine, so the engine can receive null.
     */
    private String getSdcardPath() {
        Boolean localBoolean =  Environment.getExternalStorageState().equalsIgnoreCase("mounted");
        String sdcardPath = null;
        if (localBoolean.booleanValue()){
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }
    
    /**
     * Reads startPoint and endPoint as they are at call time, so both must be set before calling.
     * The outcome is reported to a NavigatorCallback bound to this activity.
     */
    final void launchNavigator(){
        BaiduNaviManager.getInstance().launchNavigator(this,
                startPoint, endPoint,
                2, true,
                1,
         new NavigatorCallback(this));
    }

    
    /**
     * Must run before onStartExtra, which calls locationHelper.start() without a null check. The
     * helper gets the application context and reports through a LocationCallback.
     */
    private void initLocationHelper() {
        locationHelper = new LocationHelper(getApplicationContext());
        locationHelper.setListener(new LocationCallback(this));
    }
    


    @Override
    protected void initialize(SharedPreferences paramSharedPreferences,
            android.support.v4.app.FragmentManager paramFragmentManager, Bundle paramBundle) {
        preferences = paramSharedPreferences;
        
        // Runs before any MapView is constructed, which the map SDK requires.
        SDKInitializer.initialize(getApplicationContext());
        
        LatLng ll = new LatLng(22.555133, 114.066218);
        Intent intent = getIntent();
        // Both extras are needed. "y" is read as latitude and "x" as longitude, so x=114.1, y=22.5
        // centres the map on LatLng(22.5, 114.1). This branch sets no zoom and leaves the SDK
        // default, while the fallback below uses zoom 12.
        if (intent.hasExtra("x") && intent.hasExtra("y")) {
            Bundle bundle = intent.getExtras();
            LatLng cent = new LatLng(bundle.getDouble("y"), bundle.getDouble("x"));
            
            BaiduMapOptions bmo = new BaiduMapOptions()
            .mapStatus(new MapStatus.Builder().target(cent).build())
            .scaleControlEnabled(true)    
            .zoomControlsEnabled(false);
            // The map view is created in code from the options rather than inflated, and it is
            // attached to the layout only after setContentView.
            mapView = new MapView(this, bmo);
        } else {
            BaiduMapOptions bmo = new BaiduMapOptions()
            .mapStatus(new MapStatus.Builder().target(ll).zoom((float) 12).build())
            .scaleControlEnabled(true)    
            .zoomControlsEnabled(false);
             mapView = new MapView(this, bmo);
        }
       
        
        // Must come before every findViewById below, including those in bindViews.
        setContentView(R.layout.small_map);
        topBar = (LinearLayout) findViewById(R.id.top_bar);
        mapContainer = (LinearLayout) findViewById(R.id.MapContainer);
        mapContainer.addView(mapView);
        
        // baiduMap has to be assigned here because setListeners registers map callbacks on it.
        baiduMap = mapView.getMap();
   
        bindViews();
        setListeners();

        // These two actions are exactly the ones SmallMapActivity$SDKReceiver checks; the receiver
        // is unregistered in onDestroyExtra.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");

       sdkReceiver = new SmallMapActivity$SDKReceiver(this);
        registerReceiver(sdkReceiver, iFilter);

        locationIcon = BitmapDescriptorFactory
                .fromResource(R.drawable.myself5);

        // Shows the location layer in NORMAL mode, with direction enabled and the myself5 icon;
        // the layer stays off until onStartExtra enables it.
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, locationIcon));
        
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        // Sets high-accuracy mode with GPS, a location request every 3000 ms and addresses
        // included. Coordinates are bd09ll, so fixes line up with the map's own coordinates.
        LocationClientOption option = new LocationClientOption();
        locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
        option.setLocationMode(locationMode);
        option.setOpenGps(true);
        option.setScanSpan(3000);
        option.setIsNeedAddress(true);
        option.setCoorType("bd09ll");
        locationClient.setLocOption(option);

        initLocationHelper();

        // The activity is its own result listener, so searches end in onGetPoiResult or
        // onGetPoiDetailResult.
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(this);
        // initEngine receives getSdcardPath(), which is null when storage is not mounted.
        BaiduNaviManager.getInstance().initEngine(this,
                getSdcardPath(),
                naviInitListener, new NaviEngineCallback(this));
    }
 
    
    /**
     * Requires selectedPoi to be set, because its location positions the window. The JSON keys are
     * read in the order parkname, stall, emptyStall, sketch. The first missing key throws, the
     * exception is swallowed, and the remaining text views keep their inflated text. For example,
     * JSON holding only "parkname" and "stall" leaves totalStallCount set and emptyStallCount "".
     */
    public void showParkInfoWindow(JSONObject paramJSONObject) {
        View localView = View.inflate(this, R.layout.park_info, null);
        totalStallCount = "";
        emptyStallCount = "";
        try {
            ((TextView) localView.findViewById(R.id.park_name)).setText(paramJSONObject.getString("parkname"));
            totalStallCount = paramJSONObject.getString("stall");
            emptyStallCount = paramJSONObject.getString("emptyStall");
            ((TextView) localView.findViewById(R.id.park_sketch)).setText(new StringBuilder("收费标准：  ").append(paramJSONObject.getString("sketch")).toString());
            ((TextView) localView.findViewById(R.id.allStall)).setText(new StringBuilder("总车位:").append(paramJSONObject.getString("stall")).toString());
            ((TextView) localView.findViewById(R.id.emptyStall)).setText(new StringBuilder("空车位:").append(paramJSONObject.getString("emptyStall")).toString());
        } catch (Exception localException) {
        }
        ((Button) localView.findViewById(R.id.go_detail)).setOnClickListener(new ParkDetailClickListener(this));
        ((Button) localView.findViewById(R.id.navi_detail)).setOnClickListener(new ParkNaviClickListener(this));
        MapStatusUpdate localMapStatusUpdate = MapStatusUpdateFactory.newLatLng(selectedPoi.location);
        // Pans to the POI over 300 ms; the screen point below is taken from the projection as it
        // is at the moment of the call.
        baiduMap.animateMapStatus(localMapStatusUpdate, 300);
        Point localPoint = baiduMap.getProjection().toScreenLocation(selectedPoi.location);
        // place the info window just above the marker
        localPoint.y -= 47;
        LatLng localLatLng = baiduMap.getProjection().fromScreenLocation(localPoint);
        // localLatLng already includes the y shift, so the window's own offset is 0.
        infoWindow = new InfoWindow(localView, localLatLng, 0);
        baiduMap.showInfoWindow(infoWindow);
    }

    @Override
    protected void onStartExtra() {
        baiduMap.setMyLocationEnabled(true);
        
        // The isStarted check avoids starting a client that is already running, while the helper
        // is started every time.
        if (!locationClient.isStarted())
            locationClient.start();
        locationHelper.start();
        super.onStartExtra();
    }
    

    @Override
    protected void onResumeExtra() {
        // Publishes this screen's latest search result to the application, where SouResultActivity
        // reads it when launched with key_search.
        SmallparkApplication.getInstance().poiResult = poiResult;
        
        // Restores the saved camera only once mapStatus has been assigned; otherwise the map keeps
        // its current view.
        if (mapStatus != null) {
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
        }
        mapView.onResume();
    }
    

    @Override
    protected void onPauseExtra() {
        mapView.onPause();
    }
    

    @Override
    protected void onStopExtra() {
        // Undoes onStartExtra: the location layer is hidden and both location sources stop, so no
        // fixes arrive while the activity is stopped.
        baiduMap.setMyLocationEnabled(false);
        locationClient.stop();
        locationHelper.stop();
        super.onStopExtra();
    }
    

    @Override
    protected void onDestroyExtra() {
        // The tear-down order is: the search first, then the application's shared map manager,
        // then the map view, then the receiver registered in initialize, and finally the
        // navigation map view and engine. The map manager is nulled, so a later destroy skips it.
        poiSearch.destroy();
        SmallparkApplication localSmallparkApplication = (SmallparkApplication) getApplication();
        if (localSmallparkApplication.mBMapManager != null) {
            localSmallparkApplication.mBMapManager.destroy();
            localSmallparkApplication.mBMapManager = null;
        }
        mapView.onDestroy();
        mapView = null;
        
        unregisterReceiver(sdkReceiver);
        sdkReceiver = null;
        
        BaiduNaviManager.getInstance().destroyNMapView();
        BaiduNaviManager.getInstance().uninitEngine(this);

    }
    

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2,
            Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // -1 is Activity.RESULT_OK; request code 119 is the one onGetPoiDetailResult uses to open
        // PoiDetailActivity.
        if (paramInt2 == -1)
            switch (paramInt1) {

            case 119:
                // A missing "index" extra becomes -1 and is ignored. Any other value is passed to
                // itemClickListener, which must already be set.
                int localInt = paramIntent.getIntExtra("index", -1);
                if (localInt != -1) {
                    itemClickListener.onClick(localInt);
                }
                break;
            }
    }
    

    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        super.onConfigurationChanged(paramConfiguration);
    }
    

    @Override
    public void onGetPoiDetailResult(PoiDetailResult paramPoiDetailResult) {
        // Both dialogs are dismissed before the result is checked, so an error leaves only the
        // toast.
        dismissDialog();
        loadingDialog.dismiss();
        if (paramPoiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        } else {
            SmallparkApplication.getInstance().poiDetailResult = paramPoiDetailResult;
            Intent localIntent = new Intent(this, PoiDetailActivity.class);
            localIntent.putExtra("index", selectedIndex);
            // The stall counts come from the last showParkInfoWindow call; clearing the flag keeps
            // them off later detail results.
            if (pendingParkDetail) {
                pendingParkDetail = false;
                localIntent.putExtra("kongchewei", emptyStallCount);
                localIntent.putExtra("zongchewei", totalStallCount);
            }
            startActivityForResult(localIntent, 119);
        }
    }
    

    @Override
    public void onGetPoiResult(PoiResult paramPoiResult) {

        // A null result or RESULT_NOT_FOUND returns silently, as does any error other than
        // NO_ERROR and AMBIGUOUS_KEYWORD.
        if (paramPoiResult == null || paramPoiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
            return;
        }
        
        if (paramPoiResult.error == SearchResult.ERRORNO.NO_ERROR) {
        	
            SmallparkApplication.getInstance().poiResult = paramPoiResult;
            poiResult = paramPoiResult;
            // The result is stored both in the application and in poiResult before PoiDetailTask
            // queries parkInfoUrl with it.
            new PoiDetailTask(this, paramPoiResult).execute(new String[] { ApiUrls.parkInfoUrl });
        } else if (paramPoiResult.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {

            // Builds "在", then each suggested city followed by a comma, then "找到结果". With cities A
            // and B the toast reads "在A,B,找到结果"; with an empty list it reads "在找到结果".
            String str1 = "在";
            Iterator localIterator = paramPoiResult.getSuggestCityList().iterator();
            while (localIterator.hasNext()) {
                CityInfo localCityInfo = (CityInfo) localIterator.next();
                String str3 = new StringBuilder(String.valueOf(str1)).append(localCityInfo.city).toString();
                str1 = new StringBuilder(String.valueOf(str3)).append(",").toString();
            }
            str1 = new StringBuilder(String.valueOf(str1)).append("找到结果").toString();
            Toast.makeText(this, str1, Toast.LENGTH_SHORT).show();
            return;
        }
    }
    

    @Override
    protected void onRestoreInstanceState(Bundle paramBundle) {
        super.onRestoreInstanceState(paramBundle);
    }
    

    @Override
    protected void onSaveInstanceState(Bundle paramBundle) {
        // Only the superclass state is saved; poiResult, mapStatus and the selection are not
        // written to the bundle.
        super.onSaveInstanceState(paramBundle);
    }
    
}
