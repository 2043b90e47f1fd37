/*
 * Parking-record list. initialize stores the preferences before registerConnectionReceiver, which
 * finds the list, sets the item listener and immediately calls loadRecords. The request sends only
 * the user id to PARKING_RECORD_URL, and ParkingRecordLoadCallback handles the reply.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.ParkingRecordAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.entity.ParkingRecord;
import com.lannotor.carstop.http.HttpClient;

import java.util.HashMap;

public class ParkingRecordActivity extends BaseActivity{
	ListView listView;
	ParkingRecordAdapter  adapter;
	private SharedPreferences preferences;
	ParkingRecord record;
	private Handler handler4 = new Handler();
	private int pageIndex=0;
	private int pageSize=5;
	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_recoder);
		// Has to be set before registerConnectionReceiver, because it triggers loadRecords, which
		// reads the preferences.
		this.preferences=preferences;
	      registerConnectionReceiver();
	}
	public void registerConnectionReceiver() {
		listView=(ListView) findViewById(R.id.listview_record);
	    listView.setOnItemClickListener(new ParkingRecordItemClickListener(this));
		// Loading starts only after the item listener is attached, as part of view setup.
		loadRecords();
	}
	
	//加载数据
	public void loadRecords(){
		HashMap<String,String> params=new HashMap<String,String>();
		// The user id comes from the "user_name" preference, or an empty string if none is saved.
		params.put("userId",preferences.getString("user_name", ""));
		HttpClient.request(ApiUrls.PARKING_RECORD_URL, params, new ParkingRecordLoadCallback(this),this,"");
	}
}
