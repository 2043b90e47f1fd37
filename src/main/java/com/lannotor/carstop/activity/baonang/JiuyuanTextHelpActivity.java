/*
 * Shows a fixed list of rescue contacts when launched with code "jiuyuan". initialize sets the
 * layout and finds the views, then selectContent calls showRescue. showRescue builds the rows with
 * loadRescueItems before handing them to a new RescueListAdapter.
 */
package com.lannotor.carstop.activity.baonang;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.view.MyTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JiuyuanTextHelpActivity extends BaseActivity {
	private MyTitleView titleView;
	private ListView listView;
	private RescueListAdapter adapter;
	private List rescueItems;
	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		setContentView(R.layout.driver_text);
		registerConnectionReceiver();
		selectContent();
	}

	private void registerConnectionReceiver() {
		listView=(ListView) findViewById(R.id.driver_list);
		titleView=(MyTitleView) findViewById(R.id.title);
	}
	
	/**
	 * Any other code, including a missing extra that yields null, leaves the title and the list
	 * unchanged and sets no adapter.
	 */
	private void selectContent() {
		Intent intent = getIntent();
		String code = intent.getStringExtra("code");
		System.out.println("-->>code"+code);
		if("jiuyuan".equals(code)){
			showRescue();
		}
	}
	
	private void showRescue() {
		titleView.setTitle("紧急救援");
		// Must run before the adapter is built, since rescueItems stays null until loadRescueItems
		// assigns it.
		loadRescueItems();
		adapter = new RescueListAdapter(JiuyuanTextHelpActivity.this, JiuyuanTextHelpActivity.this, rescueItems);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Each row is a map with the same two keys: a display name under mingcheng and a phone string
	 * under phone. The list keeps all five rows in add order.
	 */
	private void loadRescueItems() {
		Map r=new HashMap();
		r.put("mingcheng", "大陆汽车俱乐部救援中心");
		r.put("phone", "4008181010");
		Map r1=new HashMap();
		r1.put("mingcheng", "米其林随你行");
		r1.put("phone", "4008898898");
		Map r2=new HashMap();
		r2.put("mingcheng", "中石化");
		r2.put("phone", "4008898898");
		Map r3=new HashMap();
		r3.put("mingcheng", "太平洋保险");
		r3.put("phone", "95500");
		Map r4=new HashMap();
		r4.put("mingcheng", "平安保险");
		r4.put("phone", "4008000000");
		rescueItems=new ArrayList();
		rescueItems.add(r);
		rescueItems.add(r1);
		rescueItems.add(r2);
		rescueItems.add(r3);
		rescueItems.add(r4);
	}

}
