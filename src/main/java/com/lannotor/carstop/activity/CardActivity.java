/*
 * Card list screen built on the Baidu location and POI search SDKs. initialize starts the SDK,
 * binds the list and search button, and registers the SDK error receiver. It then configures a
 * location client and creates a PoiSearch that reports back to this activity. Location updates run
 * only between onStartExtra and onStopExtra. When a POI search succeeds, the result is stored and
 * a CardLoadTask loads CARD_LIST_URL behind the loading view. onDestroyExtra releases the search
 * object and the receiver.
 */
package com.lannotor.carstop.activity;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.CardAdapter;
import com.lannotor.carstop.api.ApiUrls;

import java.util.ArrayList;

public class CardActivity extends BaseActivity implements OnGetPoiSearchResultListener { 
	private ImageView searchButton;
	private LocationClient locationClient;
	private LocationClientOption.LocationMode locationMode;
	ListView listView;
	CardAdapter adapter;
	/**
	 * Created with this activity when the field is initialized, before initialize registers it
	 * with the client.
	 */
	private CardLocationListener locationListener = new CardLocationListener(this); 
	
	private SharedPreferences preferences;
	LatLng currentLocation;
	boolean firstLocate = true;
	/**
	* 构造广播监听类，监听 SDK key 验证以及网络异常广播
	*/
	private CardActivity$SDKReceiver sdkReceiver;
	PoiSearch poiSearch = null;
	PoiResult poiResult;
	ArrayList poiList = new ArrayList();

	@Override
	protected View getLoadingView() {

		return this.listView;
	}
	
	@Override

	/** 
	* 	@see #registerConnectionReceiver()
	* 实例化LocationClient类
	* 设置定位监听
	* @see #locationListener
	* 初始化location参数
	*/
	protected void initialize(SharedPreferences preferences,
			FragmentManager fragmentManager, Bundle savedInstanceState) {
		this.preferences = preferences;
                // Baidu's SDK has to be initialized before its components are used, so this
                // precedes the layout and the clients.
                SDKInitializer.initialize(getApplicationContext());
		super.setContentView(R.layout.activity_card);
		// Binds listView here, so it exists by the time BaseActivity calls getLoadingView.
		this.registerConnectionReceiver();
		
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new CardActivity$SDKReceiver(this);
		// Kept separate from BaseActivity's connectivity receiver, and unregistered in
		// onDestroyExtra.
		registerReceiver(sdkReceiver, iFilter);
		
		this.locationClient = new LocationClient(this.getApplicationContext());
		this.locationClient.registerLocationListener(this.locationListener);
		
		LocationClientOption locationClientOption = new LocationClientOption();
		this.locationMode = LocationClientOption.LocationMode.Hight_Accuracy;
		locationClientOption.setLocationMode(this.locationMode);
		locationClientOption.setOpenGps(true);
		// With a 3000 ms scan span, the client delivers a fix about every 3 seconds while it is
		// started.
		locationClientOption.setScanSpan(3000);
		locationClientOption.setIsNeedAddress(true);
		// Asks for coordinates in the bd09ll coordinate type.
		locationClientOption.setCoorType("bd09ll");
		this.locationClient.setLocOption(locationClientOption);
		
		poiSearch = PoiSearch.newInstance();
		poiSearch.setOnGetPoiSearchResultListener(this);
	}
	
	@Override

	/**
	 * 启动定位服务
	 */
	protected void onStartExtra() {

		// The isStarted check prevents a second start when onStart fires again.
		if(!this.locationClient.isStarted()) {
			this.locationClient.start();
		}
		
		super.onStartExtra();
	}
	
	@Override

	/**
	 * 停止定位服务
	 */
	protected void onStopExtra() {

		this.locationClient.stop();
		
		super.onStopExtra();
	}

	/* (non-Javadoc)
	 * 取消Card查询检索服务
	 * @see com.lannotor.carstop.activity.BaseActivity#onDestroyExtra()
	 */
	@Override
	protected void onDestroyExtra() {

		// BaseActivity.onDestroy calls this before super.onDestroy.
		poiSearch.destroy();
		unregisterReceiver(sdkReceiver);
		sdkReceiver = null;
	}
	
	/**
	* 注册各个控件和view的点击监听
	*/
	public void registerConnectionReceiver(){
		this.listView = (ListView) super.findViewById(R.id.card_list);
		// Binds the list and search button, despite the method's name.
		listView.setOnItemClickListener(new CardItemClickListener(this));
		
		this.searchButton = (ImageView) super.findViewById(R.id.search);
		this.searchButton.setVisibility(View.VISIBLE);
		this.searchButton.setOnClickListener(new CardSearchClickListener(this));
		
	}
	

	@Override
	public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

	}
	@Override
	public void onGetPoiResult(PoiResult poiResult) {

		// A null result and RESULT_NOT_FOUND are ignored, and so is any error other than NO_ERROR.
		if(poiResult != null && poiResult.error != SearchResult.ERRORNO.RESULT_NOT_FOUND) {

			if(poiResult.error == PoiResult.ERRORNO.NO_ERROR) {
				// loadingDialog is dereferenced directly, so it must already be set when a
				// successful result arrives.
				this.loadingDialog.hide();
				this.dismissDialog();
				this.poiResult = poiResult;
				// Shows the loading view over listView before the list request starts.
				showLoading(true, "加载中...");
				new CardLoadTask(CardActivity.this).execute(ApiUrls.CARD_LIST_URL);
			}
		}
		
	}
}
