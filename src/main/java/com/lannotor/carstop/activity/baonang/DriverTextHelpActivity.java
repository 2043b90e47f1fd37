/*
 * Shows one topic's list of help headings, chosen by the "code" string extra of the launching
 * Intent. initialize sets the layout, looks up the list and title views, then selectContent maps
 * the code to one show method. Each show method sets the title, fills a fresh list of heading
 * strings, wraps it in a new DriverTextAdapter bound to the list view, and attaches that topic's
 * own item click listener, so the adapter and the listener always come from the same branch. An
 * unknown or missing code leaves the list with no adapter.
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
import java.util.List;

public class DriverTextHelpActivity extends BaseActivity {

	private List disabilityItems;
	private List compensationItems;	
	private List insuranceItems;
	private List settlementItems;
	private List roadAccidentItems;
	private List drunkDrivingItems;
	private List liabilityItems;
	private ListView listView;
	private DriverTextAdapter adapter;
	private MyTitleView titleView;
	/**
	 * Order matters here: the layout must be set before the views are looked up, and the views
	 * must be found before selectContent runs, because every show method dereferences titleView
	 * and listView.
	 */
	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		setContentView(R.layout.driver_text);
		registerConnectionReceiver();
		selectContent();
	}

	/**
	 * Only looks up the list and title views from the layout just set; no receiver is registered
	 * here.
	 */
	private void registerConnectionReceiver() {
		listView=(ListView) findViewById(R.id.driver_list);
		titleView=(MyTitleView) findViewById(R.id.title);
	}

	
	/**
	 * getStringExtra returns null when the extra is absent, and calling equals on the literal
	 * keeps that from throwing, so a null or unmatched code falls through every branch. For
	 * example, code "jiuhou" runs showDrunkDriving and the list shows two rows.
	 */
	private void selectContent() {
		Intent intent = getIntent();
		String code = intent.getStringExtra("code");
		System.out.println("-->>code"+code);
		if("shangcan".equals(code)){
			showDisability();
		}else if("protect".equals(code)){
			showScenePreservation();
		}else if("peichang".equals(code)){
			showCompensation();
		}else if("silao".equals(code)){
			showSettlement();
		}else if("insurance".equals(code)){
			showInsurance();
		}else if("luwaishigu".equals(code)){
			showRoadAccident();
		}else if("jiuhou".equals(code)){
		showDrunkDriving();
		}else if("rending".equals(code)){
			showLiability();
	    }
	}

	/**
	 * Row positions follow the order of the add calls (0 to 2 here), so reordering these calls
	 * changes which heading sits at each position the click listener is given.
	 */
	private void showLiability() {
		titleView.setTitle("交通事故责任认定");
		liabilityItems = new ArrayList();
		liabilityItems.add("责任认定构成条件");
		liabilityItems.add("责任认定的划分");
		liabilityItems.add("认定的内容");
		// The activity is passed twice, once for each of the adapter's first two constructor
		// parameters.
		adapter = new DriverTextAdapter(DriverTextHelpActivity.this, DriverTextHelpActivity.this, liabilityItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LiabilityItemClickListener(this));
		
	}

	private void showDrunkDriving() {
		titleView.setTitle("酒后驾车");
		drunkDrivingItems = new ArrayList();
		drunkDrivingItems.add("酒后驾车的危害");
		drunkDrivingItems.add("酒后驾车的处罚");
		adapter = new DriverTextAdapter(DriverTextHelpActivity.this, DriverTextHelpActivity.this, drunkDrivingItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DrunkDrivingItemClickListener(this));
	}

	private void showRoadAccident() {
		titleView.setTitle("路外事故");
		roadAccidentItems = new ArrayList();
		roadAccidentItems.add("如何有效解决路外事故");
		roadAccidentItems.add("非道路范围");
		adapter = new DriverTextAdapter(DriverTextHelpActivity.this, DriverTextHelpActivity.this, roadAccidentItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RoadAccidentItemClickListener(this));
		
	}

	private void showSettlement() {
		titleView.setTitle("事故私了");
		settlementItems = new ArrayList();
		settlementItems.add("交通事故私了注意事项");
		settlementItems.add("交通事故私了步骤");
		adapter = new DriverTextAdapter(DriverTextHelpActivity.this, DriverTextHelpActivity.this, settlementItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SettlementItemClickListener(this));
		
	}

	private void showInsurance() {
		titleView.setTitle("保险理赔");
		insuranceItems = new ArrayList();
		insuranceItems.add("理赔的步骤和程序");
		insuranceItems.add("理赔的小常识");
		insuranceItems.add("如哪些情况出出险不赔");
		adapter = new DriverTextAdapter(DriverTextHelpActivity.this, DriverTextHelpActivity.this, insuranceItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new InsuranceItemClickListener(this));
	}

	private void showScenePreservation() {
		titleView.setTitle("保护现场");
		insuranceItems = new ArrayList();
		insuranceItems.add("保护现场的方法");
		insuranceItems.add("应该保护现场并报警的情形");
		insuranceItems.add("怎样保护事故现场?");
		adapter = new DriverTextAdapter(DriverTextHelpActivity.this, DriverTextHelpActivity.this, insuranceItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ScenePreservationItemClickListener(this));
		
	}

	private void showDisability() {
		titleView.setTitle("伤残鉴定");
		disabilityItems = new ArrayList();
		disabilityItems.add("伤残等级鉴定术语");
		disabilityItems.add("伤残鉴定的原则");
		disabilityItems.add("伤残鉴定让人享有的权利和义务");
		adapter = new DriverTextAdapter(DriverTextHelpActivity.this, DriverTextHelpActivity.this, disabilityItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new DisabilityItemClickListener(this));
	}
	
	/**
	 * Two headings, so this list only has positions 0 and 1.
	 */
	private void showCompensation() {
		titleView.setTitle("事故赔偿");
		compensationItems = new ArrayList();
		compensationItems.add("赔偿权利人");
		compensationItems.add("赔偿义务人");
		adapter = new DriverTextAdapter(DriverTextHelpActivity.this, DriverTextHelpActivity.this, compensationItems);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CompensationItemClickListener(this));
	}

}
