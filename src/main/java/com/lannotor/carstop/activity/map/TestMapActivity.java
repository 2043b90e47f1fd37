/*
 * Shows a Baidu map, draws the device location on it and displays place search results. initialize
 * builds the MapView before setContentView, places it in the layout, registers the SDK broadcast
 * receiver, starts periodic location updates and creates the place searcher with this activity as
 * its listener. onDestroyExtra stops or releases each of these, so anything added to initialize
 * needs a matching release there. Results arrive in onGetPoiResult, which draws them as an
 * overlay, and in onGetPoiDetailResult, which centres on one place and opens an info window above
 * it.
 */
package com.lannotor.carstop.activity.map;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.cloud.CloudManager;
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
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.intelliparking.R;

public class TestMapActivity extends BaseActivity implements OnGetPoiSearchResultListener{
	
	MapView mapView;
	BaiduMap baiduMap;
	boolean paused = true;
	LatLng latLng;
	
	private TestMapActivity$SDKReceiver sdkReceiver;
	
	private LocationListener2  poiListener = new LocationListener2(this) ;
	private LocationClient locationClient;
	private LocationClientOption.LocationMode locationMode;
	private SharedPreferences preferences;
	private LinearLayout mapContainer;
	LinearLayout footerLayout;
	Dialog dialog ;
	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		this.preferences = preferences;
		// The SDK is initialised with the application context before any MapView is created,
		// because the map objects below need it.
		SDKInitializer.initialize(getApplicationContext());

		final LatLng defaultCenter = new LatLng(22.555133, 114.066218);
		
		Intent intent  =  getIntent();
		// Both extras must be present. "y" is read as latitude and "x" as longitude, so x=114.06
		// and y=22.55 centres near the default point. Without them the map opens on the fixed
		// default centre at zoom 12, while the intent branch sets no zoom.
		if(intent.hasExtra("x") && intent.hasExtra("y")){
			Bundle data = intent.getExtras();
			LatLng  center = new LatLng(data.getDouble("y") ,data.getDouble("x"));
			mapView = new MapView(this, new BaiduMapOptions().mapStatus(
					new MapStatus.Builder().target(center).build())); 
		} else {
			mapView = new MapView(this, new BaiduMapOptions().mapStatus(
					new MapStatus.Builder().target(defaultCenter).zoom(12).build()));
		}
		
		
		setContentView(R.layout.activity_test_map);
		
		footerLayout = (LinearLayout) findViewById(2131362008);
		
		mapContainer = (LinearLayout) findViewById(R.id.mapSpace);
		// The map view is built in code rather than from the layout, so it only appears once it is
		// added to this container.
		mapContainer.addView(mapView);
		
		
		
		baiduMap = mapView.getMap();
		
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
		iFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_NETWORK_ERROR);
		sdkReceiver = new TestMapActivity$SDKReceiver(this);
		// Registered here and unregistered in onDestroyExtra, so the two calls must stay paired.
		registerReceiver(sdkReceiver, iFilter);
		
		baiduMap.setMyLocationEnabled(true);
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.bg_home_location_current);
		baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
		
		locationClient = new LocationClient(getApplicationContext());     //声明LocationClient类
		locationClient.registerLocationListener( poiListener );    //注册监听函数
		//配置定位SDK参数
		LocationClientOption option = new LocationClientOption();
		locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
		option.setLocationMode(locationMode);//设置定位模式
		option.setOpenGps(true);//设置是否使用gps
		// With a request every 3000 ms, poiListener gets a new fix about every three seconds until
		// locationClient.stop() in onDestroyExtra.
		option.setScanSpan(3000);//设置发起定位请求的间隔
		option.setIsNeedAddress(true);  //设置是否需要地址信息
		option.setCoorType("bd09ll");  //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
		locationClient.setLocOption(option);
		//开始定位
		locationClient.start();
		
		
		poiSearch = PoiSearch.newInstance() ;
		poiSearch.setOnGetPoiSearchResultListener(this);
		
		
	}

	@Override
	protected void onResumeExtra() {
		mapView.onResume();
		// Any info window left open from a detail result is closed whenever the screen comes back.
		baiduMap.hideInfoWindow();
	}

	@Override
	protected void onPauseExtra() {
		this.paused = true;
		mapView.onPause();
	}

	@Override
	protected void onDestroyExtra() {
		System.out.println("-->>"+"onDestroy");
		// Location updates and the searcher are released first. mapView is cleared after its
		// onDestroy, so nothing that runs later may use it.
		locationClient.stop();  //停止定位
		poiSearch.destroy();
		// 关闭定位图层
		baiduMap.setMyLocationEnabled(false);
		CloudManager.getInstance().destroy();
		mapView.onDestroy();
		mapView = null;
		unregisterReceiver(sdkReceiver); //销毁 SDK 广播监听者
		sdkReceiver = null;
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT)
					.show();
		}
		else {
			LatLng loc = result.getLocation();
			View view = View.inflate(this,
					R.layout.base_map_infomation_window, null);
			TextView title = (TextView) view.findViewById(R.id.infoWindowPlanName);
			title.setText(result.getName());
			ImageButton caihong = (ImageButton)view.findViewById(R.id.infoWindowCaiHong);
			caihong.setOnClickListener(new PoiDetailClickListener(this , result));
			
			ImageButton closeButton = (ImageButton)view.findViewById(R.id.infoWindowClose);
			closeButton.setOnClickListener(new InfoWindowCloseListener(this));
			
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(loc);
			// The map is moved to the place before the projection is read, so the screen point is
			// taken for the recentred map.
			baiduMap.setMapStatus(update);
			Projection projection = baiduMap.getProjection();
			Point point = projection.toScreenLocation(loc);
			// Lifting the point by 47 screen pixels and mapping it back places the window above
			// the place rather than on it. A place projected to (540, 960) gets a window anchored
			// under (540, 913), with no further offset passed to InfoWindow.
			point.y = point.y - 47;
			LatLng lat = projection.fromScreenLocation(point);
			InfoWindow mInfoWindow = new InfoWindow(view, lat, 0);
			baiduMap.showInfoWindow(mInfoWindow);
		}
	}
	PoiSearch poiSearch = null;
	int resultCount = 0;
	@Override
	public void onGetPoiResult(PoiResult result) {
		if (result != null ){
			// 处理得到的结果
			if(result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND){
				return ;
			} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Clearing first removes everything drawn before, so each successful search
				// replaces the previous markers.
				baiduMap.clear();
				PoiOverlay overlay = new PoiOverlay(this,baiduMap);
				// The new overlay also handles marker taps, so each search replaces the tap
				// handler with one for its own data.
				baiduMap.setOnMarkerClickListener(overlay);
				overlay.setData(result);
				overlay.addToMap();
				overlay.zoomToSpan();
			} else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
				// Builds a hint from the suggested cities, each followed by a comma: cities A and
				// B give "在A,B,找到结果". Error codes other than the three checked here show nothing.
				String strInfo = "在";
				for (CityInfo cityInfo : result.getSuggestCityList()) {
					strInfo += cityInfo.city;
					strInfo += ",";
				}
				strInfo += "找到结果";
				Toast.makeText(TestMapActivity.this, strInfo, Toast.LENGTH_LONG)
						.show();
			}
		}
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
}
