/*
 * Shows one consumption record passed in the intent as the Parcelable extra "ConsumeRecodeInfo".
 * onCreate sets the layout and title bar, then initView looks up the text views before initData
 * fills them. That order is needed because initData writes to those fields.
 */
package com.lannotor.intelliparking.activity.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.activity.enity.ConsumeRecodeInfo;

import java.text.DecimalFormat;

/**
 * 消费记录详情
 */
public class BillDetailsActivity extends BaseActivity {

	private TextView pay_type_name_tv;// 缴费类型(月卡、停车费)
	private TextView pay_money_address, car_number_tv;// 停放位置、车牌号
	private TextView pay_money_type_tv, pay_money_time_tv;// 支付方式、缴费时间
	private TextView pay_money_ty;// 缴费金额
	private DecimalFormat mDf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill_details);
		setTitle(getString(R.string.mine_bills_details));

		btn_left.setVisibility(View.VISIBLE);
		btn_right.setVisibility(View.VISIBLE);
		btn_left.setText("");
		btn_left.setBackgroundResource(R.drawable.nav_btn_back);
		btn_right.setText("");
		initView();
		initData();
	}

	private void initData() {
		// The pattern always gives two decimals and at least one integer digit: 0.5 shows as
		// "0.50" and 12.3 as "12.30".
		mDf = new DecimalFormat("######0.00");
		ConsumeRecodeInfo cri = getIntent().getParcelableExtra(
				"ConsumeRecodeInfo");
		// Without the extra, the views keep their layout text.
		if (cri != null) {
			// A mark of 1 selects the monthly-card renewal label and any other value the
			// parking-fee label; from a parcel, mark is never null because it is read with
			// readInt.
			if (cri.getMark() == 1) {
				pay_type_name_tv.setText(getResources().getString(
						R.string.home_monthly_card_renewals));
			} else {
				pay_type_name_tv.setText(getResources().getString(
						R.string.mine_bill_stopcar_moner));
			}
			pay_money_address.setText(cri.getParkName());
			car_number_tv.setText(cri.getLicenseNumber());
			pay_money_type_tv.setText(cri.getConsumeMethod());
			// The time is shown as the start time, a space, then the end time.
			pay_money_time_tv.setText(cri.getHeadTime() + " "
					+ cri.getFootTime());
			pay_money_ty.setText(mDf.format(cri.getRecentConsumeAmount()));
		}
	}

	private void initView() {
		pay_type_name_tv = (TextView) findViewById(R.id.pay_type_name_tv);
		pay_money_address = (TextView) findViewById(R.id.pay_money_address);
		car_number_tv = (TextView) findViewById(R.id.car_number_tv);
		pay_money_address = (TextView) findViewById(R.id.pay_money_address);
		pay_money_type_tv = (TextView) findViewById(R.id.pay_money_type_tv);
		pay_money_time_tv = (TextView) findViewById(R.id.pay_money_time_tv);
		pay_money_ty = (TextView) findViewById(R.id.pay_money_ty);
	}

}
