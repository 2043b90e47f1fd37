/*
 * Offers two recharge entries. Tapping the car entry opens RechargeActivity through its start
 * helper, and the month-card entry only shows a short toast. The right title button gets a
 * coupon-code label but is hidden.
 */
package com.lannotor.intelliparking.activity.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

/**
 * (代充值)
 */
public class HomeRechargeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mLayoutCar;
	private LinearLayout mLayoutMonthCard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_home_recharge);
		initTitle();
		initView();
		// Runs after initView, because it attaches listeners to the layouts that initView looks
		// up.
		setListener();
	}

	private void initTitle() {
		btn_left.setText("");
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
		btn_right.setText("优惠码");
		// Hidden, so the label set above never appears.
		btn_right.setVisibility(View.GONE);
	}

	private void initView() {
		mLayoutCar = (LinearLayout) findViewById(R.id.ll_car);
		mLayoutMonthCard = (LinearLayout) findViewById(R.id.ll_monthcard);
	}

	private void setListener() {
		mLayoutCar.setOnClickListener(this);
		mLayoutMonthCard.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_car:
				// Uses RechargeActivity's own start helper with this activity as the context.
				RechargeActivity.start(HomeRechargeActivity.this);
				break;
			case R.id.ll_monthcard:
				// No screen opens for the month card, only this toast.
				Toast.makeText(this, "还没界面", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
		}
	}
}
