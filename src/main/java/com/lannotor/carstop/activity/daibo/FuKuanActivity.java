/*
 * Payment summary for a valet order. It shows seven fee amounts, each read as a double from the
 * intent, and binds the pay button to FuKuanPayClickListener. Whenever a child activity returns,
 * this screen reports RESULT_OK and finishes.
 */
package com.lannotor.carstop.activity.daibo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

public class FuKuanActivity extends BaseActivity{
	private TextView valetMoneyText,otherMoneyText, carWashMoneyText,carWashServiceMoneyText,increaseOilMoneyText,increaseOilServiceMoneyText;
	private TextView serviceMoneyText;
	private Button payButton;
	SharedPreferences preferences;
	
	/**
	 * 初始化展示
	 */
	private void initViews() {
		valetMoneyText = (TextView)findViewById(R.id.daiboOrder_parking_fee);
		// Each amount is shown as Java's default double text, so 12.5 shows "12.5" and a missing
		// extra shows "0.0".
		valetMoneyText.setText(getIntent().getDoubleExtra("valetmoney", 0)+"");
		otherMoneyText = (TextView)findViewById(R.id.daiboOrder_parkingOther_fee);
		otherMoneyText.setText(getIntent().getDoubleExtra("otsermoney", 0)+"");
		carWashMoneyText = (TextView)findViewById(R.id.daiboOrder_car_wash_fee);
		carWashMoneyText.setText(getIntent().getDoubleExtra("carwashmoney", 0)+"");
		carWashServiceMoneyText = (TextView)findViewById(R.id.daiboOrder_car_wash_service_money);
		carWashServiceMoneyText.setText(getIntent().getDoubleExtra("carwashsermoney", 0)+"");
		increaseOilMoneyText = (TextView)findViewById(R.id.daiboOrder_increase_oil_fee);
		increaseOilMoneyText.setText(getIntent().getDoubleExtra("increaseoilmoney", 0)+"");
		increaseOilServiceMoneyText = (TextView)findViewById(R.id.daiboOrder_increase_oil_service_money);
		increaseOilServiceMoneyText.setText(getIntent().getDoubleExtra("increaseoilsermoney", 0)+"");
		serviceMoneyText = (TextView)findViewById(R.id.daiboOrder_service_fee);
		serviceMoneyText.setText(getIntent().getDoubleExtra("moneyservice", 0)+"");
		payButton = (Button)findViewById(R.id.daiboOrder_pay_button);
	}
	
	/**
	 * 监听事件
	 */
	private void bindListeners() {
		payButton.setOnClickListener(new FuKuanPayClickListener(this));
	}

	@Override
	protected void initialize(SharedPreferences preferences,
			android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		setContentView(R.layout.activity_daibo_amount);
		// Kept in a field after initialize stores it, so code holding this activity can use it.
		this.preferences = preferences;
		initViews();
		bindListeners();
	}
	
	/**
	 * The request and result codes are not checked, so even a cancelled child activity closes this
	 * screen with RESULT_OK.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		setResult(RESULT_OK);
		finish();
	}

}
