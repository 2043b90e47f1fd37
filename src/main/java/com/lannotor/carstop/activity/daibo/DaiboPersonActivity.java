/*
 * Shows one valet driver's profile. initialize reads the driver's name, phone, star rating,
 * driving years, address, start uid, coordinates and distance from the intent, then fills the
 * name, rating and years views and binds the contact and back listeners. Finally it starts
 * PersonLoadTask against ApiUrls.personUrl. When a child activity started with request code 888
 * returns RESULT_OK, this screen passes RESULT_OK back to its caller and finishes.
 */
package com.lannotor.carstop.activity.daibo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 代泊员信息展示类
 */

public class DaiboPersonActivity extends BaseActivity {
	private TextView nameText, contactText, ageText;
	TextView firstInfoText, secondInfoText;
	private RatingBar ratingBar;
	private ImageButton backImageButton;
	ListView reviewListView;
	ReviewListAdapter reviewAdapter;
	/**
	 * Created empty in initialize before PersonLoadTask starts.
	 */
	List reviews;
	
	//上一个页面的传递进来的数据
	String driverName, driverTel, address, startUid;
	double latitude, longitude, distance;
	private int driverStar, driverAge;
	
		
	
	
	/**
	 * 初始化显示
	 */
	private void initViews() {
		nameText = (TextView)findViewById(R.id.personinfo_daibo_person_name);
		nameText.setText(driverName);
		contactText = (TextView)findViewById(R.id.personinfo_contact_or_commit);
		backImageButton = (ImageButton)findViewById(R.id.personinfo_daibo_person_back);
		ratingBar = (RatingBar)findViewById(R.id.personinfo_daibo_level_ratingbar);
		// driverStar defaults to 2 when the intent has no "driverstar" extra.
		ratingBar.setRating((int) driverStar);
		reviewListView = (ListView)findViewById(R.id.personinfo_review_listview);
		ageText = (TextView)findViewById(R.id.personinfo_daibo_person_longdistance);
		// For example, driverAge 3 displays "深圳  3年驾龄"; if the extra is missing, the default is
		// also 3.
		ageText.setText("深圳"+"  "+(int)driverAge+"年驾龄");
		firstInfoText = (TextView)findViewById(R.id.personinfo_daibo_info_longdistance);
		secondInfoText = (TextView)findViewById(R.id.personinfo_daibo_info_people);
	}
	
	
	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		contactText.setOnClickListener(new PersonContactClickListener(this));
		backImageButton.setOnClickListener(new PersonBackClickListener(this));
	}
	
	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		// The intent extras are read before initViews because initViews shows driverName,
		// driverStar and driverAge.
		setContentView(R.layout.activity_daibo_person);
		reviews = new ArrayList();
		//初始化变量
		driverName = this.getIntent().getStringExtra("drivername");
		driverTel = this.getIntent().getStringExtra("drivertel");
		driverStar = this.getIntent().getIntExtra("driverstar", 2);
		driverAge = this.getIntent().getIntExtra("driverage", 3);
		address = this.getIntent().getStringExtra("address");
		startUid = this.getIntent().getStringExtra("start_uid");
		latitude = this.getIntent().getDoubleExtra("latitude", 0);
		longitude = this.getIntent().getDoubleExtra("longitude", 0);
		distance = this.getIntent().getDoubleExtra("distance", 0);
		
		initViews();
		bindListeners();
		PersonLoadTask personLoadTask = new PersonLoadTask(this);
		personLoadTask.execute(ApiUrls.personUrl);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Code 888 with RESULT_OK closes this screen and reports RESULT_OK upward; other
			// codes, or a non-OK result, leave it open.
			case 888:
				setResult(RESULT_OK);
				finish();
				break;

			default:
				break;
			}
		}
	}
}
