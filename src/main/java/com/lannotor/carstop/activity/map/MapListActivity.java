/*
 * Lists the POIs from the application-wide last search result, optionally narrowed to the uids
 * passed in the intent. The activity wires the back and OK buttons, the POI search listener, the
 * list adapter and a handler, which all receive this activity. When a child activity started with
 * request code 119 returns OK, the activity passes selectedIndex back to its caller and finishes.
 */
package com.lannotor.carstop.activity.map;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviPoint;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.application.SmallparkApplication;

import java.util.ArrayList;
import java.util.List;

public class MapListActivity extends BaseActivity {
	private TextView titleView;
	private ImageButton backButton4;
	private ListView listView;
	private ImageButton okButton;
	private MapListAdapter adapter;
	List poiList;
	PoiSearch poiSearch = null;
	BNaviPoint startPoint;
	BNaviPoint endPoint;
	ArrayList smallUids;
	LatLng userLocation;
	String keyword;
	Handler handler8;
	
	/**
	 * Sent back to the caller as the "index" extra in onActivityResult.
	 */
	int selectedIndex;

	/**
	 * Only looks up the views. It must run before bindListeners, which sets click listeners on the
	 * buttons found here.
	 */
	private void registerConnectionReceiver() {
		titleView=(TextView) findViewById(R.id.title_map_list);
		backButton4=(ImageButton) findViewById(R.id.backbutton_map_list);
		okButton = (ImageButton) findViewById(R.id.ok_select_map_list);
		listView = (ListView) findViewById(R.id.map_list_list);
		
	}

	
	
	private void bindListeners() {
		backButton4.setOnClickListener(new MapListBackListener(this));
		okButton.setOnClickListener(new MapListOkListener(this));
		poiSearch.setOnGetPoiSearchResultListener(new MapListPoiSearchListener(this));
		
	}
	

	@Override
	protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager manager, Bundle savedInstanceState) {
		setContentView(R.layout.activity_list_maplist);
		poiList=SmallparkApplication.getInstance().poiResult.getAllPoi();
		userLocation=SmallparkApplication.getInstance().user_ll;
		smallUids=getIntent().getStringArrayListExtra("smallUid_list");
		if(smallUids==null){
			smallUids=new ArrayList<>();
		}
		boolean goSmallPark=getIntent().getBooleanExtra("onlyshowsmall", false);
		// Filtering happens only when "onlyshowsmall" is true and the uid list is non-empty. For
		// example, POI uids [a, b, c] with smallUids [b] leave just b. An empty uid list keeps the
		// full list.
		if (goSmallPark) {
			List temp=new ArrayList<>();
			if (smallUids!=null&&!smallUids.isEmpty()&&poiList!=null) {
				for (int i = 0; i <poiList.size(); i++) {
					if (smallUids.contains(((PoiInfo)poiList.get(i)).uid)) {
						temp.add((PoiInfo)poiList.get(i));
					}
				}
				poiList=temp;
			}
		}
		// The search object must exist before bindListeners, which attaches the result listener to
		// it.
		poiSearch = PoiSearch.newInstance();
		registerConnectionReceiver();
		bindListeners();
		adapter = new MapListAdapter(this);
		listView.setAdapter(adapter);
		handler8=new MapListHandler(this);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 119:
				// The caller receives whichever index was stored in selectedIndex before the child
				// activity returned.
				setResult(RESULT_OK, new Intent().putExtra("index",selectedIndex));
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroyExtra() {
		// Nulling the search object after destroy lets a repeated call skip the destroy step.
		if (poiSearch != null) {
			poiSearch.destroy();
			poiSearch = null;
		}
	}

	


	
}
