/*
 * Hosts a map screen that centres on coordinates passed in the intent, or on a default point, and
 * keeps the device location on the map. The nested SDK receiver is registered for SDK error
 * broadcasts and shows dialogs. Location fixes go to a location listener in this package. The
 * activity is its own POI search listener: list results become a marker overlay, and a detail
 * result becomes an info window above the place. initialize builds everything in order, the resume
 * and pause hooks forward to the map view, and onDestroyExtra releases each SDK object and
 * unregisters the receiver.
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
import com.baidu.location.LocationClientOption.LocationMode;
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
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

public class AddSmallPointActivity extends BaseActivity implements
		OnGetPoiSearchResultListener {
	MapView bmapView;
	BaiduMap bmap;
	LinearLayout bottomPopuBar;
	private LinearLayout mapFrame;
	private LocationMode locationMode;
	private LocationClient locationClient;
	private SharedPreferences spf;
	private AddSmallPointActivity$SDKReceiver sdkReceiver;
	private SmallPointLocationListener locationListener = new SmallPointLocationListener(this);
	boolean firstlaunch = true;
	LatLng user_ll;
	PoiSearch poiSearch = null;
	Dialog dialog;

	@Override
	protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager manager, Bundle savedInstanceState) {
		spf = preferences;
		// The SDK is initialised before any MapView is constructed below, because the map view
		// depends on the initialised SDK.
		SDKInitializer.initialize(getApplicationContext());
		// Fallback centre, used unless the intent carries both the "x" and "y" extras.
		LatLng ll_default=new LatLng(22.555133,114.066218);
		Intent intent=getIntent();
		if (intent.hasExtra("x")&&intent.hasExtra("y")) {
			Bundle bundle = intent.getExtras();
			// The extra "y" supplies the latitude and "x" the longitude. No zoom is set on this
			// branch, so the map opens at the SDK's default zoom, whereas the fallback branch uses
			// zoom 12.
			LatLng ll=new LatLng(bundle.getDouble("y"), bundle.getDouble("x"));
			BaiduMapOptions mapOptions = new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(ll).build());
			bmapView=new MapView(this,mapOptions);
		}else {
			BaiduMapOptions mapOptions = new BaiduMapOptions().mapStatus(new MapStatus.Builder().target(ll_default).zoom(12).build());
			bmapView=new MapView(this,mapOptions);
		}

		// The MapView is created in code with its initial status, so the layout only supplies an
		// empty container that the view is added to.
		setContentView(R.layout.activity_map);
		bottomPopuBar = (LinearLayout) findViewById(R.id.bottom_popu_bar);
		mapFrame = (LinearLayout) findViewById(R.id.mapFrame);
		mapFrame.addView(bmapView);
		bmap = bmapView.getMap();

		// These action strings must match, character for character, the ones the receiver compares
		// in onReceive; otherwise broadcasts are either not delivered or not handled.
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new AddSmallPointActivity$SDKReceiver(this);
		registerReceiver(sdkReceiver, iFilter);
		
		bmap.setMyLocationEnabled(true);
		BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.ico_point);
		// Draws the device location as the point icon in NORMAL mode, without rotating the map.
		// The true value turns on the direction arrow.
		bmap.setMyLocationConfigeration(new MyLocationConfiguration(
				com.baidu.mapapi.map.MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker));
		locationClient = new LocationClient(getApplicationContext());
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		locationMode = LocationMode.Hight_Accuracy;
		option.setLocationMode(locationMode);
		option.setOpenGps(true);
		// Requests a new fix every 3000 ms while the client runs, using high accuracy with GPS on,
		// and asks for address data.
		option.setScanSpan(3000);
		option.setIsNeedAddress(true);
		// bd09ll coordinates match the coordinate system the map draws in, so fixes can be placed
		// on the map without conversion.
		option.setCoorType("bd09ll");
		locationClient.setLocOption(option);
		locationClient.start();
		// The search object is created here but searches are started elsewhere. Results return to
		// the two onGet callbacks of this activity.
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	protected void onResumeExtra() {
		bmapView.onResume();
		// Hides any info window left open from before the activity was paused.
		bmap.hideInfoWindow();
	}

	@Override
	protected void onPauseExtra() {
		// Every pause puts firstlaunch back to its initial true value. The field is
		// package-visible.
		firstlaunch=true;
		bmapView.onPause();
	}
	
	@Override
	protected void onDestroyExtra() {
		System.out.println("-->>onDestroy");
		// Location updates stop before the map view is destroyed, so a late fix does not reach a
		// map that is gone. The receiver registered in initialize is unregistered here, pairing
		// the two calls.
		locationClient.stop();
		poiSearch.destroy();
		bmap.setMyLocationEnabled(false);
		CloudManager.getInstance().destroy();
		bmapView.onDestroy();
		bmapView=null;
		unregisterReceiver(sdkReceiver);
		sdkReceiver=null;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	int index = 0;

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
		// A failed detail lookup only shows a toast, and the map is left as it was.
		if (result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
		} else {
			LatLng location = result.getLocation();
			// The info window is inflated fresh for each result. Its navigate button receives the
			// detail result, and its close button receives this activity.
			View markerInfoWin = View.inflate(this, R.layout.smallpoint_infowindow,null);
			final TextView locationTextView = (TextView) markerInfoWin.findViewById(R.id.location_tips);
			locationTextView.setText(result.getName());
			ImageButton navigateButton = (ImageButton) markerInfoWin.findViewById(R.id.navigate_button);
			navigateButton.setOnClickListener(new SmallPointNavigateListener(this, result));
			ImageButton closeButton = (ImageButton) markerInfoWin.findViewById(R.id.close_button);
			closeButton.setOnClickListener(new SmallPointCloseListener(this));
			// The map is first centred on the place, and only then is the point projected to
			// screen coordinates.
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(location);
			bmap.setMapStatus(u);
			Projection projection = bmap.getProjection();
			// The offset is applied in screen pixels and converted back to a map point. The window
			// therefore sits 47 pixels above the place at any zoom level.
			Point r = projection.toScreenLocation(location);
			// show the info window slightly above the point
			r.y -= 47;
			LatLng mlocation = projection.fromScreenLocation(r);
			InfoWindow mInfoWindow = new InfoWindow(markerInfoWin, mlocation, 0);
			bmap.showInfoWindow(mInfoWindow);
		}
	}

	@Override
	public void onGetPoiResult(PoiResult result) {
		// A null result or RESULT_NOT_FOUND returns quietly. Error codes other than the three
		// handled here also do nothing.
		if (result == null
				|| result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
			return;
		} else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
			// Clearing removes earlier markers and info windows before the new overlay is drawn.
			// The overlay is also the marker-click listener, and zoomToSpan frames all of its
			// points.
			bmap.clear();
			SmallPointOverlay overlay = new SmallPointOverlay(this,bmap);
			bmap.setOnMarkerClickListener(overlay);
			overlay.setData(result);
			overlay.addToMap();
			overlay.zoomToSpan();
		}else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_KEYWORD){
            // For suggested cities A and B, the toast reads "在A,B,找到结果". A comma follows every
            // city, the last one included.
            String strInfo = "在";
            for (CityInfo cityInfo : result.getSuggestCityList()) {
                strInfo += cityInfo.city;
                strInfo += ",";
            }
            strInfo += "找到结果";
            Toast.makeText(this, strInfo, Toast.LENGTH_LONG).show();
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
