/*
 * Valet order form. initialize reads the user, driver, pickup address, start uid, coordinates and
 * distance from the intent, fills the labels, and binds a listener to every field and check box.
 * It then prepares a start-point list from SmallparkApplication's daibo_start_list and shows a
 * message that a driver has been assigned. The time choice comes from a radio dialog built in
 * showTimePicker. The destination and its end uid come back through onActivityResult with request
 * code 119.
 */
package com.lannotor.carstop.activity.daibo;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.utils.DialogUtils;
import com.lannotor.carstop.utils.MessageBuilder;

import java.util.List;

/**
 * 签下代泊单
 */

public class DaiboXiaDanActivity extends BaseActivity{
	private TextView distanceText;
	TextView timeText,startText,destinationText;
	private Button submitButton,cancelButton;
	CheckBox urgentCheck,photoCheck;
	TextView pickupText,photoText;
	TextView urgentText, priceText;
	
	/**
	 * Pickup data comes from the intent; destination and endUid stay null until a code-119 result
	 * arrives.
	 */
	String address, daiboPerson, username, startUid, destination, endUid;
	double latitude, longitude;
	SharedPreferences preferences;
	PopupWindow popupWindow;
	private int distance;
	int timeOffset,startIndex,endIndex;
	Dialog dialog;
	Dialog timeDialog;
	
	boolean isSubmitted = false;
	
	
	/**
	 * 初始化显示
	 */
	private void initViews() {
		distanceText = (TextView) findViewById(R.id.xiadan_distance_textview);
		// For example, driver X at 850 m shows "X      距离850米".
		distanceText.setText(daiboPerson+"      "+"距离"+distance+"米");
		timeText = (TextView) findViewById(R.id.xiadan_time_textview);
		timeText.setText("此时此刻");
		startText = (TextView) findViewById(R.id.xiadan_start_textview);
		//显示接车位置
		startText.setText(TextUtils.isEmpty(address) ? "请选择出发点" : address + "附近");
		destinationText = (TextView) findViewById(R.id.xiadan_destination_textview);
		submitButton = (Button) findViewById(R.id.xiadan_submit_button);
		cancelButton = (Button) findViewById(R.id.xiadan_cancel_button);
		urgentCheck = (CheckBox) findViewById(R.id.xiadan_whether_urgent);
		photoCheck = (CheckBox) findViewById(R.id.xiadan_take_photo);
		pickupText = (TextView) findViewById(R.id.xiadan_pickup_place);
		photoText = (TextView) findViewById(R.id.xiadan_pickup_photo);
		priceText = (TextView) findViewById(R.id.xiadan_price_textview);
		urgentText = (TextView) findViewById(R.id.xiadan_urgent_textview);
		
	}
	
	/**
	 * 绑定监听
	 */
	private void bindListeners() {
		distanceText.setOnClickListener(new DistanceClickListener(this));
		timeText.setOnClickListener(new TimeClickListener(this));
		startText.setOnClickListener(new StartClickListener(this));
		destinationText.setOnClickListener(new DestinationClickListener(this));
		submitButton.setOnClickListener(new SubmitClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		urgentCheck.setOnCheckedChangeListener(new XiaDanUrgentCheckListener(this));
		pickupText.setOnClickListener(new XiaDanPickupClickListener(this));
		photoCheck.setOnCheckedChangeListener(new TakePhotoListener(this));
		photoText.setOnClickListener(new PickImageListener(this));
		
	}
	
	/**
	 * 显示出发点供用户选择，
	 * 从SmallparkApplication得到data
	 */
	private void showStartPointList() {
		// The same shared list object goes to the adapter, the item click listener and the
		// pre-draw listener, so all three see the same rows.
		final List data = SmallparkApplication.getInstance().daibo_start_list;
		ListView listView = new ListView(this);
		listView.setDivider(getResources().getDrawable(R.drawable.transparent));
		listView.setBackgroundResource(R.drawable.menu_bg);
		listView.setDividerHeight(1);
		listView.setAdapter(new StartPointAdapter(this, data));
		listView.setOnItemClickListener(new StartPointItemClickListener(this, data));
		// The list is not shown here; it is passed, with its data, to a pre-draw listener on
		// startText.
		startText.getViewTreeObserver().addOnPreDrawListener(new SelectItemClickListener(this, listView, data));
		
	}
	
	/**
	 * 跳转到时间选择对话框
	 */
	final void showTimePicker() {
		// Reuses the photo picker layout and relabels its three radio buttons with the time
		// options 10分钟后, 30分钟后 and 1小时后.
		View view = View.inflate(this, R.layout.layout_photo_picker, null);
		RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.photo_picker_group);
		((RadioButton)view.findViewById(R.id.photo_picker_photograph)).setText("10分钟后");
		((RadioButton)view.findViewById(R.id.photo_picker_localizable)).setText("30分钟后");
		((RadioButton)view.findViewById(R.id.photo_picker_cannel)).setText("1小时后");
		radioGroup.setOnCheckedChangeListener(new AvatarUploadCallback(this));
		// Stored in timeDialog so that code holding this activity can dismiss it later.
		timeDialog = DialogUtils.createPickerDialog(this, R.drawable.time_icon, "预约时间选择", view);
		timeDialog.show();
	}
	
	
	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		setContentView(R.layout.activity_daibo_xiadan);
		this.preferences = preferences;
		//初始化数据
		username = this.getIntent().getStringExtra("username");
		daiboPerson = this.getIntent().getStringExtra("daiboPerson");
		address = this.getIntent().getStringExtra("address");
		startUid = this.getIntent().getStringExtra("start_uid");
		latitude = this.getIntent().getDoubleExtra("latitude", 0);
		longitude = this.getIntent().getDoubleExtra("longitude", 0);
		// The distance is truncated to whole metres, so 850.9 becomes 850, and a missing extra
		// gives 0.
		distance = (int) this.getIntent().getDoubleExtra("distance", 0);
		
		//初始化视图和监听事件
		initViews();
		bindListeners();
		//显示出发点选择
		showStartPointList();
		MessageBuilder.create(this).show("服务器已为您指派"+daiboPerson+"代泊师傅,请填写下单信息");
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			//设置目的地
			case 119:
				destination = data.getStringExtra("destination");
				destinationText.setText(destination);
				endUid = data.getStringExtra("end_uid");
				break;

			default:
				break;
			}
		}
		
	}
}
