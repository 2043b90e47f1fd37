/*
 * Read-only detail view of one renewal order, fed entirely by intent extras. initialize copies the
 * extras into fields, then registerConnectionReceiver finds the views and fills them. The paid
 * flag picks both the status icon and the paid text. payType is compared against three known
 * values to pick the pay-type text.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.carstop.R;

public class OrderRenewDetailActivity extends BaseActivity {
  
   private TextView  moneyView,licenseView,parkNameView,monthNumberView,startDateView,
   endDateView,userTypeView,handleMemberView,memberMoneyView,payTypeView,paidView;
   private ImageView statusIcon;
   private String licenseNumber,parkName,monthNumber,startDate,endDate,userType,handleMemberStat,memberMoney,payType;
   /**
    * Starts false and is passed as its own default, so a missing "OrderPayStat" extra keeps it
    * false.
    */
   private boolean orderPaid;
@Override
protected void initialize(SharedPreferences preferences, FragmentManager fm,
		Bundle savedInstanceState) {
	setContentView(R.layout.activity_order_renew_detail);
	
	Intent intent= getIntent();
	 licenseNumber= intent.getStringExtra("licenseNumber");
	 // Extra keys mix cases ("licenseNumber", "ParkName", "payType") and must match the sender
	 // exactly.
	 parkName= intent.getStringExtra("ParkName");
	 monthNumber= intent.getStringExtra("MonthNumber");
	 orderPaid= intent.getBooleanExtra("OrderPayStat", orderPaid);
	 startDate=intent.getStringExtra("StartDate");
	 endDate= intent.getStringExtra("EndDate");
	 userType= intent.getStringExtra("UserType");
	 handleMemberStat= intent.getStringExtra("HandleMemberStat");
	 memberMoney= intent.getStringExtra("MemberMoney");
	 payType=intent.getStringExtra("payType");
	 // Must come after every field is read, since it formats them into the views.
	 registerConnectionReceiver();
}

    public void registerConnectionReceiver() {
    	moneyView=(TextView) findViewById(R.id.tv_money);
    	licenseView=(TextView) findViewById(R.id.tv_license_number);
    	parkNameView=(TextView) findViewById(R.id.tv_park_name);
    	monthNumberView=(TextView) findViewById(R.id.tv_month_number);
    	startDateView=(TextView) findViewById(R.id.tv_start_time);
    	endDateView=(TextView) findViewById(R.id.tv_end_time);
    	userTypeView=(TextView) findViewById(R.id.tv_user_type);
    	handleMemberView=(TextView) findViewById(R.id.tv_handle_member_stat);
    	memberMoneyView=(TextView) findViewById(R.id.tv_member_money);
    	payTypeView=(TextView) findViewById(R.id.tv_pay_type);
    	paidView=(TextView) findViewById(R.id.tv_order_paid_yes);
    	statusIcon=(ImageView) findViewById(R.id.iv_order_renew_detail_status);
    	
    	// String concatenation turns a missing (null) extra into the text "null" rather than
    	// throwing; e.g. a memberMoney of "30" shows "-30".
    	moneyView.setText("-"+memberMoney);
    	licenseView.setText(""+licenseNumber);
    	parkNameView.setText(""+parkName);
    	monthNumberView.setText(""+monthNumber+"");
    	startDateView.setText(""+startDate);
    	endDateView.setText(""+endDate);
    	userTypeView.setText(""+userType);
    	handleMemberView.setText(""+handleMemberStat);
    	memberMoneyView.setText(""+memberMoney);
    	paidView.setText(orderPaid?"":"");
    	// A paid order gets the success icon; any unpaid order gets the current-state icon.
    	if(orderPaid){
    		statusIcon.setImageResource(R.drawable.success_detail);
    	}else {
    		statusIcon.setImageResource(R.drawable.current_detail);
		}
    	// The "payType" extra must be present, since equals is called on it; any value other than
    	// the three leaves the view's text as laid out.
    	if(payType.equals("alipay")){
    		payTypeView.setText("");
    	}else if(payType.equals("wxpay")){
    		payTypeView.setText("");
    	}else if(payType.equals("smallPay")){
    		payTypeView.setText("");
    	}
    }
}
