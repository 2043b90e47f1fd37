/*
 * Lets the user pick a valet destination on a Baidu map, starting from coordinates passed in the
 * intent or a fixed default centre. initialize must run first: it builds the MapView, obtains
 * baiduMap, binds the view and map listeners, and creates the PoiSearch with this activity as its
 * result listener. Each onStartExtra then runs a nearby search for 停车场 around the centre and shows
 * a loading dialog. onGetPoiResult closes that dialog, hands successful results to PoiSearchTask,
 * and turns AMBIGUOUS_KEYWORD into a toast.
 */
package com.lannotor.carstop.activity.daibo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.CityInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.utils.DialogUtils;

import java.util.ArrayList;

public class DaiboDestinationSelectActivity extends BaseActivity implements
			OnGetPoiSearchResultListener{
		
		TextView titleView;
		private RadioButton nearbyRadio;
		private RadioButton routeRadio;
		private Button confirmButton;
		ListView poiListView;
		
		
		private double latitude;
		private double longitude;
		/**
		 * Centre for both the map camera and the nearby search; set once in initialize, either
		 * from the intent or from the default point.
		 */
		LatLng center;

		private LinearLayout mapContainer;
		private MapView mapView;
		BaiduMap baiduMap;
		PoiSearch poiSearch = null;
		FrameLayout listContainer;// 列表容器
		private ImageButton locateButton, zoomInButton, zoomOutButton;// 定位按钮、缩放按钮
		String keyword;
		private SharedPreferences preferences;
		/**
		 * Page number sent with each nearby search; 0 requests the first page, and each page holds
		 * up to 10 results.
		 */
		int pageIndex = 0;
		
		/**
		 * Last result that came back with NO_ERROR; it is also passed straight to PoiSearchTask.
		 */
		PoiResult poiResult;
		ArrayList poiList;
		PoiListAdapter poiAdapter;
		DestinationStateHolder stateHolder;
	
		/**
		 * 初始化视图
		 */
		private void initViews(){
			titleView = (TextView)findViewById(R.id.destination_select_title);
			nearbyRadio = (RadioButton)findViewById(R.id.destination_select_nearby_radio);
			routeRadio = (RadioButton)findViewById(R.id.destination_select_route_radio);
			confirmButton = (Button)findViewById(R.id.destination_select_ok);
			poiListView = (ListView)findViewById(R.id.destination_select_listview);
			listContainer = (FrameLayout)findViewById(R.id.destination_select_listview_framelayout);
			locateButton = (ImageButton)findViewById(R.id.btn_locate_normal);
			zoomInButton = (ImageButton)findViewById(R.id.btn_zoom_in);
			zoomOutButton = (ImageButton)findViewById(R.id.btn_zoom_out);
		}
		
		/**
		 * 绑定监听
		 */
		private void bindListeners(){
			zoomInButton.setOnClickListener(new DestinationZoomInListener(this));
			zoomOutButton.setOnClickListener(new DestinationZoomOutListener(this));
			// baiduMap must already be set here, which is why initialize calls bindListeners only
			// after mapView.getMap().
			baiduMap.setOnMapClickListener(new DestinationMapClickListener(this));
			locateButton.setOnClickListener(new DestinationLocateListener(this));
			nearbyRadio.setOnCheckedChangeListener(new DestinationNearbyCheckListener(this));
			routeRadio.setOnCheckedChangeListener(new DestinationRouteCheckListener(this));
			confirmButton.setOnClickListener(new DestinationConfirmListener(this));
			
		}

		@Override
		protected void initialize(SharedPreferences preferences,
				android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
			this.preferences = preferences;
			// A missing extra reads as 0, which sends the centre to the default point below.
			latitude = this.getIntent().getDoubleExtra("latitude", 0);
			longitude = this.getIntent().getDoubleExtra("longitude", 0);
			// Runs before the MapView is constructed a few lines down, as the Baidu SDK needs.
			SDKInitializer.initialize(getApplicationContext());
			//坐标缺失时使用默认中心点
			if (latitude == 0 || longitude == 0) {
				center = new LatLng(22.555133, 114.066218);
			}else {
				center = new LatLng(latitude, longitude);
			}
			// The map is built in code so its first status can already be centred on center at
			// zoom 19. The SDK's own zoom controls are off because zoomInButton and zoomOutButton
			// are bound instead.
			mapView = new MapView(this, new BaiduMapOptions()
					.mapStatus(new MapStatus.Builder().target(center).zoom(19).build())
					.scaleControlEnabled(true).zoomControlsEnabled(false));
			setContentView(R.layout.activity_destination_select);
			mapContainer = (LinearLayout)findViewById(R.id.destination_select_activity);
			// The map goes into the layout container only after setContentView, because
			// findViewById needs the inflated layout.
			mapContainer.addView(mapView);
			baiduMap = mapView.getMap();
			
			initViews();
			bindListeners();
			
			stateHolder = new DestinationStateHolder(this);
			
			poiSearch = PoiSearch.newInstance();
			// Search results come back to this activity's onGetPoiResult; onGetPoiDetailResult is
			// left empty.
			poiSearch.setOnGetPoiSearchResultListener(this);
			
			baiduMap.setMyLocationEnabled(true);
			// Draws the my-location marker at center with the icon_gcoding drawable. Accuracy 0
			// gives it a zero radius.
			MyLocationData locData = new MyLocationData.Builder()
			.accuracy(0)
			.direction(100).latitude(center.latitude)
			.longitude(center.longitude).build();
			baiduMap.setMyLocationData(locData);
			baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
			LocationMode.NORMAL, true, BitmapDescriptorFactory
			.fromResource(R.drawable.icon_gcoding)));
		}
		
		@Override
		protected void onStartExtra() {
			// Runs on every start, so returning to this screen repeats the search: keyword 停车场,
			// radius 3000 m, page pageIndex, 10 results per page.
			poiSearch.searchNearby(new PoiNearbySearchOption().location(center)
					.keyword("停车场").radius(3000).pageNum(pageIndex).pageCapacity(10));
			mapView.setVisibility(View.VISIBLE);// 显示地图
			// loadingDialog and scheduleTimeout come from BaseActivity; the dialog is dismissed in
			// onGetPoiResult.
			loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
			loadingDialog.show();
			scheduleTimeout();
			
			super.onStartExtra();
		}

		@Override
		protected void onResumeExtra() {
			mapView.onResume();
		}

		@Override
		protected void onPauseExtra() {
			mapView.onPause();
		}
		
		@Override
		protected void onDestroyExtra() {
			poiSearch.destroy();
			mapView.onDestroy();
			mapView = null;
		}

		@Override
		public void onGetPoiDetailResult(PoiDetailResult detailResult) {
		}
		
		@Override
		public void onGetPoiResult(PoiResult result) {
			// Dismissed before any result check, so the dialog closes even when the result is null
			// or empty.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			// A null or not-found result returns without any message to the user.
			if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				return;
			}
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				
		 
				poiResult = result;
				// Further work is handed to PoiSearchTask, which uses the full result and
				// ApiUrls.poiSearchUrl.
				PoiSearchTask task = new PoiSearchTask(this, result);
				task.execute(ApiUrls.poiSearchUrl);
				
			}else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD) {
				// Builds a list of suggested cities, each followed by a comma. For example, cities
				// A and B give "在A,B,找到结果". Error codes other than the three checked here are
				// ignored.
				String strInfo = "在";
		        for (CityInfo cityInfo : result.getSuggestCityList()) {
		            strInfo += cityInfo.city;
		            strInfo += ",";
		        }
		        strInfo += "找到结果";
		        Toast.makeText(DaiboDestinationSelectActivity.this, strInfo, Toast.LENGTH_LONG).show();
		        return;
		    }
			
		}

	}
