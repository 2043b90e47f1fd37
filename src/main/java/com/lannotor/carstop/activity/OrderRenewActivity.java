/*
 * Shows renewal orders from a single request. initialize sets the layout, stores the preferences
 * and wires item clicks, then loadOrders sends the user id with fixed paging to
 * ORDER_RENEW_LIST_URL. OrderRenewLoadCallback receives the reply. The adapter and orders list are
 * package-visible next to the list view.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ListView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.OrderRenewAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderRenewActivity extends BaseActivity {
	ListView listView;
	OrderRenewAdapter adapter;
	private SharedPreferences preferences;
	ArrayList orders = new ArrayList();
	
	
	/**
	 * http request to get order list  
	 */
	private void loadOrders(){
		HashMap<String,String> map = new HashMap<String, String>();
		map.put("userId", preferences.getString("user_name",""));
		// Fixed values: one request for up to 50 rows at page 0, with no further paging here.
		map.put("pageSize", "50");
		map.put("pageCount", "0");
		HttpClient.request(ApiUrls.ORDER_RENEW_LIST_URL, map, new OrderRenewLoadCallback(this),this,"");
	}
	

	
	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		 setContentView(R.layout.activity_order_renew);
		 this.preferences=preferences;
      registerConnectionReceiver();
      // Called after preferences are stored, because loadOrders reads the user id from them.
      loadOrders();
	}
	
    public void registerConnectionReceiver() {
        // Uses the list id lv_insert_flush from the activity_order_renew layout.
        listView = (ListView) findViewById(R.id.lv_insert_flush);
       
        
       listView.setOnItemClickListener(new OrderRenewItemClickListener(this));
        
    }
    

}
