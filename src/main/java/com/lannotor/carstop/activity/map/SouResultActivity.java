/*
 * Shows a list of POIs as markers on a map and as pages of a ViewPager, with park info windows and
 * navigation. initialize takes the list from the application: from poiResult when the key_search
 * extra is true, and otherwise from reverseGeoCodeResult. refreshMarkers then has
 * MarkerClickListener draw the markers and zoom to fit them. Views are bound in
 * registerConnectionReceiver before bindListeners wires them, and the pager opens on the page
 * given by the p_index extra. poiSearch reports to the ResultSearchListener set in bindListeners,
 * not to this activity's own callbacks.
 */
package com.lannotor.carstop.activity.map;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviPoint;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SouResultActivity extends BaseActivity implements OnGetPoiSearchResultListener {

	Context context;

	List markerList;

	Marker currentMarker;

	private MapView mapView;
	MarkerClickListener markerClickListener;

	ResultItemClickListener resultItemClickListener;

	MapStatusUpdate statusUpdate;
	List poiList;

	InfoWindow infoWindow;

	PoiInfo selectedPoi;

	ViewPager viewPager;

	private CheckBox roadCheck;
	private CheckBox satelliteCheck;
	private CheckBox indoorCheck;
	ImageButton naviButton;
	private ImageButton backButton6;

	private LinearLayout mapContainer;
	private ResultPagerAdapter pagerAdapter;


	BNaviPoint startPoint;
	BNaviPoint endPoint;

	/**
	 * Copied from the application's user_ll once in initialize and not refreshed afterwards.
	 */
	LatLng userLocation;

	/**
	 * Stays 0 unless the p_index extra is present.
	 */
	private int initialIndex = 0;

	ArrayList results;

	int selectedIndex;
	boolean needsDetail = false;

	BaiduMap baiduMap;

	PoiSearch poiSearch;

	MapStatus mapStatus;


	/**
	 * Maps a state and a marker type to a marker icon. Each even state from 0 to 8 gives a base
	 * drawable, and the next odd state gives its _selected form; markerType 0 or 1 chooses between
	 * two drawable families. State 11 gives map_bg_15 for both types. For example, state 3 with
	 * type 1 gives map_bg_4_selected. Any other pair, such as state 10 or type 2, returns null.
	 */
	BitmapDescriptor getMarkerIcon(int state, int markerType) {
		BitmapDescriptor markerBitmap = null;
		if (state == 0 && markerType == 0) {

			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_1);
		} else if (state == 0 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_3);
		}else if(state ==1 && markerType == 0) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_1_selected);
		} else if (state == 1 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_3_selected);
		}else if (state == 2 && markerType == 0) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_2);
		} else if (state == 2 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_4);
		}else if (state == 3 && markerType == 0) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_2_selected);
		} else if (state == 3 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_4_selected);
		}else if (state == 4 && markerType == 0) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_7);
		} else if (state == 4 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_9);
		}else if (state == 5 && markerType == 0) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_7_selected);
		} else if (state == 5 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_9_selected);
		}else if (state == 6 && markerType == 0) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_8);
		} else if (state == 6 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_10);
		}else if (state == 7 && markerType == 0) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_8_selected);
		} else if (state == 7 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_10_selected);
		}else if (state == 8 && markerType == 0) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_5);
		} else if (state == 8 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_6);
		}else if (state == 9 && markerType == 0) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_5_selected);
		} else if (state == 9 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_6_selected);
		}else if (state == 11 && markerType == 1) {
			markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_15);
		}
		else  if(state == 11 && markerType == 0){
        markerBitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_bg_15);
		}
		return markerBitmap;
	}


	/**
	 * Only looks up views. It must run after setContentView and before bindListeners, which
	 * dereferences every field set here.
	 */
	private void registerConnectionReceiver(){

		viewPager = (ViewPager) findViewById(R.id.poi_pager);
		backButton6 = (ImageButton) findViewById(R.id.switch_button);
		roadCheck = (CheckBox) findViewById(R.id.road_check);
		satelliteCheck = (CheckBox) findViewById(R.id.satellite_check);
		indoorCheck = (CheckBox) findViewById(R.id.indoor_check);
		naviButton = (ImageButton) findViewById(R.id.navi_button);
	}


	/**
	 * Needs baiduMap, poiSearch and the views from registerConnectionReceiver to be set already,
	 * since every line dereferences one of them.
	 */
	private void bindListeners() {
		baiduMap.setOnMapLoadedCallback(new ResultMapLoadedListener(this));

		backButton6.setOnClickListener(new ResultLocateClickListener(this));
		
		roadCheck.setOnClickListener(new ResultRoadCheckListener(this));
		
		satelliteCheck.setOnClickListener(new ResultSatelliteCheckListener(this));
		indoorCheck.setOnClickListener(new ResultTrafficCheckListener(this));
		
		naviButton.setOnClickListener(new ResultNaviClickListener(this));
	
		baiduMap.setOnMapStatusChangeListener(new ResultMapStatusListener(this));
		poiSearch.setOnGetPoiSearchResultListener(new ResultSearchListener(this));
		
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}
	

	Handler handler10 = new SouResultHandler(this);

	/**
	 * Clears the map's overlays, then hands poiList to markerClickListener to redraw the markers
	 * and fit the camera to them; poiList and markerClickListener must both be set first.
	 */
	private void refreshMarkers() {
		baiduMap.clear();
		markerClickListener.setPoiList(poiList);
		markerClickListener.addToMap();
		markerClickListener.zoomToSpan();
	}
	

	@Override
	protected void initialize(SharedPreferences sharedPreferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle extras) {
		
		// Must run before the MapView is constructed.
		SDKInitializer.initialize(getApplicationContext());
	
		context = this;
		LatLng cent = new LatLng(22.555133, 114.066218);
		BaiduMapOptions bmo = new BaiduMapOptions()
		.mapStatus(new MapStatus.Builder().target(cent).zoom((float) 16).build())
		.scaleControlEnabled(true)    
		.zoomControlsEnabled(false);
		mapView = new MapView(this, bmo);
		
		setContentView(R.layout.map_results);
		mapContainer = (LinearLayout) findViewById(R.id.MapContainer);
		mapContainer.addView(mapView);
		
		//获取地图控制器
		baiduMap = mapView.getMap();

		// Created before refreshMarkers, which relies on it, and registered as the map's marker
		// click handler.
		markerClickListener = new MarkerClickListener(this, baiduMap);

		baiduMap.setOnMarkerClickListener(markerClickListener);

		markerList = new ArrayList();

		// Created here so that bindListeners can attach ResultSearchListener to it.
		poiSearch = PoiSearch.newInstance();
		

		userLocation = SmallparkApplication.getInstance().user_ll;

		if (getIntent().hasExtra("p_index")) {
			initialIndex =  getIntent().getIntExtra("p_index", 0);
		}

		// With key_search, the list comes from the POI result that SmallMapActivity stores in
		// onGetPoiResult and onResumeExtra; otherwise it comes from the stored reverse-geocode
		// result.
		if (getIntent().getBooleanExtra("key_search", false)) {
			poiList = SmallparkApplication.getInstance().poiResult.getAllPoi();
		} else {
			poiList = SmallparkApplication.getInstance().reverseGeoCodeResult.getPoiList();
		}
		refreshMarkers();

		registerConnectionReceiver();

		bindListeners();


		//设置适配器
		pagerAdapter = new ResultPagerAdapter(this);
		viewPager.setAdapter(pagerAdapter);

		// The pager already starts on page 0, so only a non-zero index needs setting, and only
		// after the adapter is attached.
		if (initialIndex != 0) {
			viewPager.setCurrentItem(initialIndex);
		}

	}

	
	/**
	 * Uses the same layout and placement as SmallMapActivity.showParkInfoWindow, but keeps no
	 * stall counts; selectedPoi must be set.
	 */
	public void showParkInfoWindow(JSONObject paramJSONObject) {
		View localView = View.inflate(this, R.layout.park_info, null);
		try
		{
			((TextView)localView.findViewById(R.id.park_name)).setText(paramJSONObject.getString("parkname"));

			// These reads are discarded, but a missing key still throws here and skips the
			// remaining views.
			paramJSONObject.getString("stall");
			paramJSONObject.getString("emptyStall");
			((TextView)localView.findViewById(R.id.park_sketch)).setText("收费标准：  " + paramJSONObject.getString("sketch"));
			((TextView)localView.findViewById(R.id.allStall)).setText("总车位:" + paramJSONObject.getString("stall"));
			((TextView)localView.findViewById(R.id.emptyStall)).setText("空车位:" + paramJSONObject.getString("emptyStall"));
		}
		catch (Exception localException)
		{

		}
		((Button)localView.findViewById(R.id.go_detail)).setOnClickListener(new InfoDetailClickListener(this));
		((Button)localView.findViewById(R.id.navi_detail)).setOnClickListener(new InfoNaviClickListener(this));
		MapStatusUpdate localMapStatusUpdate = MapStatusUpdateFactory.newLatLng(selectedPoi.location);
		baiduMap.animateMapStatus(localMapStatusUpdate, 300);
		Point localPoint = baiduMap.getProjection().toScreenLocation(selectedPoi.location);
		// place the info window just above the marker
		localPoint.y -= 47;
		LatLng localLatLng = baiduMap.getProjection().fromScreenLocation(localPoint);
		// The offset is 0 because localLatLng already includes the 47 px shift.
		infoWindow = new InfoWindow(localView, localLatLng, 0);
		baiduMap.showInfoWindow(infoWindow);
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
		// Destroys the search before the map view, which is then nulled; the superclass tear-down
		// runs last.
		poiSearch.destroy();
		mapView.onDestroy();
		mapView = null;
		
		super.onDestroyExtra();
	}
	

	@Override
	public void onGetPoiDetailResult(PoiDetailResult paramPoiDetailResult) {
		// Only closes the dialogs; detail results are not acted on here.
		dismissDialog();
		loadingDialog.dismiss();

	}
	

	@Override
	public void onGetPoiResult(PoiResult paramPoiResult) {

		// A null result or RESULT_NOT_FOUND returns early. NO_ERROR starts ResultPoiTask against
		// parkInfoUrl, and every other error is ignored.
		if ((paramPoiResult == null) || (paramPoiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND)) {
			return;
		}
		if (paramPoiResult.error == SearchResult.ERRORNO.NO_ERROR) {
			new ResultPoiTask(this, paramPoiResult).execute(new String[] { ApiUrls.parkInfoUrl });
		}
	}

}
