/*
 * Shows a fixed list of insurer notification numbers when launched with code "tongzhi". initialize
 * sets the shared driver_text layout and finds the list and title views. selectContent then calls
 * showNotice, which fills insuranceItems through loadInsuranceItems before passing it to a new
 * InsuranceNoticeAdapter.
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

public class TongzhiTextHelpActivity extends BaseActivity {
	private ListView listView;
	private List insuranceItems;
	private InsuranceNoticeAdapter adapter;
	private MyTitleView titleView;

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
	 * Only the exact code "tongzhi" shows content; null or any other value leaves the list with no
	 * adapter.
	 */
	private void selectContent() {
		Intent intent = getIntent();
		String code = intent.getStringExtra("code");
		System.out.println("-->>code"+code);
		if("tongzhi".equals(code)){
			showNotice();
		}
	}
	
	private void showNotice() {
		titleView.setTitle("通知保险");
		// Has to run first, since insuranceItems is null until this call assigns it.
		loadInsuranceItems();
		adapter = new InsuranceNoticeAdapter(TongzhiTextHelpActivity.this, TongzhiTextHelpActivity.this, insuranceItems);
		listView.setAdapter(adapter);
	}
	
	/**
	 * Builds six rows, each a map keyed by name and phone, unlike the mingcheng key used on the
	 * rescue screen. The list order is the order of the add calls.
	 */
	private void loadInsuranceItems() {
		new HashMap();
		Map insurance1 = new HashMap();
		insurance1.put("name", "平安汽车保险");
		insurance1.put("phone", "95512");
		Map insurance2 = new HashMap();
		insurance2.put("name", "中国人保汽车保险");
		insurance2.put("phone", "95518");
		Map insurance3 = new HashMap();
		insurance3.put("name", "太平洋汽车保险");
		insurance3.put("phone", "95500");
		Map insurance4 = new HashMap();
		insurance4.put("name", "中华联合汽车保险");
		insurance4.put("phone", "95585");
		Map insurance5 = new HashMap();
		insurance5.put("name", "中国人寿");
		insurance5.put("phone", "95519");
		Map insurance6 = new HashMap();
		insurance6.put("name", "大地汽车保险");
		insurance6.put("phone", "95590");
		insuranceItems = new ArrayList();
		insuranceItems.add(insurance1);
		insuranceItems.add(insurance2);
		insuranceItems.add(insurance3);
		insuranceItems.add(insurance4);
		insuranceItems.add(insurance5);
		insuranceItems.add(insurance6);

	}

}
