/*
 * Lists renewal orders in a pull-to-load list. initialize stores the preferences and wires the
 * item-click, pull-load and refresh listeners. Each onResumeExtra then sends a paged request whose
 * reply goes to InsertFlushLoadCallback. pageSize and pageCount are read at every request, so
 * changing them before calling loadOrders again changes the next page asked for.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.OrderRenewAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class InsertFlushActivity extends BaseActivity {
	XListView listView;
	OrderRenewAdapter adapter;
	private SharedPreferences preferences;
	Handler handler2 = new Handler();
	String userName;
	/**
	 * Raw list left package-visible next to the adapter and list for the helper classes that are
	 * handed this activity.
	 */
	ArrayList items = new ArrayList();
	private int pageSize = 5;
	int pageCount = 0;
	@Override
	protected void onResumeExtra() {
		super.onResumeExtra();
		// Runs on every resume, so returning to the screen asks the server again; it relies on
		// initialize having stored preferences already.
		loadOrders();
	}

	
	 final void loadOrders() {
			HashMap<String, String> map = new HashMap<String, String>();
			
			// The user id comes from the "user_name" preference, or an empty string if none is
			// saved.
			map.put("userId",preferences.getString("user_name",""));
			map.put("pageSize",String.valueOf(pageSize));
			// Paging values go as decimal strings, e.g. "5" and "0" with the initial fields.
			map.put("pageCount",String.valueOf(pageCount));
			HttpClient.request(ApiUrls.ORDER_RENEW_LIST_URL, map, new InsertFlushLoadCallback(InsertFlushActivity.this), this,"");
		}
	
	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_insert_flush);
		this.preferences=preferences;
		
	    registerConnectionReceiver();
	}
	  public void registerConnectionReceiver() {
          listView = (XListView) findViewById(R.id.lv_insert_flush);
          listView.setOnItemClickListener(new InsertFlushItemClickListener(this));
          listView.setPullLoadEnable(true);
          listView.setXListViewListener(new InsertFlushRefreshListener(this));
         
          
      }

}
