/*
 * Shows one rebate record from a FailiInfo object passed as the parcelable extra "date".
 * rebateType decides which optional rows are made visible and filled. "part" shows hours paid,
 * "money" shows an amount, and "all" shows a start and end time with the span between them from
 * calcDuration. The status field picks the success or failure text and icon.
 */
package com.lannotor.carstop.activity.normal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.entity.FailiInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FaiLiDetailActivity extends BaseActivity {

	private TextView moneyView;
	private TextView ownerView;
	private TextView rebateTimeView;
	private TextView startTimeView;
	private TextView endTimeView;
	private TextView shopView;
	private TextView rebateTypeView;
	private TextView rebateDateView;
	private TextView statusView;
	private ImageView statusIcon;

	/**
	 * Returns whole hours and leftover minutes between two "yyyy-MM-dd HH:mm:ss" strings. For
	 * example, a start of 10:00:00 and an end of 12:45:00 on the same day differ by 9,900,000 ms.
	 * That gives 9,900,000 / 3,600,000 = 2 hours and 165 − 120 = 45 minutes, so "2小时45分钟".
	 */
	private String calcDuration(String endTime, String startTime) {
		String duration = "";
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		try {
			Date endDate = format.parse(endTime);
			Date startDate = format.parse(startTime);
			long hours = (endDate.getTime() - startDate.getTime()) / (1 * 3600000);
			// Both divisions truncate, so leftover seconds are dropped: 59 seconds count as zero
			// minutes.
			long restMins = (endDate.getTime() - startDate.getTime()) / (1 * 60000) - 60 * (hours);
			duration = hours + "小时" + restMins + "分钟";

		} catch (Exception e) {
			;
		}
		return duration;
	}

	@Override
	protected void initialize(SharedPreferences prefs, android.support.v4.app.FragmentManager support, Bundle savedInstanceState) {
		setContentView(R.layout.detail_faili);
		FailiInfo info = getIntent().getParcelableExtra("date");
		moneyView = (TextView) findViewById(R.id.daifu_money);
		ownerView = (TextView) findViewById(R.id.daifu_plate);
		rebateTimeView = (TextView) findViewById(R.id.faili_rebate_time);
		startTimeView = (TextView) findViewById(R.id.faili_start_time);
		endTimeView = (TextView) findViewById(R.id.daifu_stop_time);
		shopView = (TextView) findViewById(R.id.daifu_shop);
		rebateTypeView = (TextView) findViewById(R.id.faili_rebate_type);
		rebateDateView = (TextView) findViewById(R.id.faili_rebat_date);
		statusView = (TextView) findViewById(R.id.chongzhi_status);
		statusIcon = (ImageView) findViewById(R.id.chongzhi_status_icon);
		moneyView.setText("￥" + info.money);
		ownerView.setText("返利车主:" + info.carOwner);
		shopView.setText("返利商家:" + info.shopName);
		// rebateType must be non-null here because equals is called on it; a type matching none of
		// the three branches leaves every optional row as laid out.
		if (info.rebateType.equals("part")) {
			rebateTimeView.setVisibility(View.VISIBLE);
			rebateTypeView.setVisibility(View.VISIBLE);
			rebateDateView.setVisibility(View.VISIBLE);
			rebateTypeView.setText("返利方式:代付小时停车费");
			rebateTimeView.setText("返利时长:" + info.rebateHours + "小时");
			rebateDateView.setText("商户返利时间:" + info.rebateDate);
		} else {
			if (info.rebateType.equals("money")) {
				rebateTimeView.setVisibility(View.VISIBLE);
				rebateTypeView.setVisibility(View.VISIBLE);
				rebateTypeView.setText("返利方式:返利优惠金额");
				// The money branch reuses the duration row to show the amount.
				rebateTimeView.setText("返利金额:￥" + info.money);
			} else {
				if (info.rebateType.equals("all")) {
					rebateTimeView.setVisibility(View.VISIBLE);
					rebateTypeView.setVisibility(View.VISIBLE);
					startTimeView.setVisibility(View.VISIBLE);
					endTimeView.setVisibility(View.VISIBLE);
					String startTime = info.startTime;
					String endTime = info.endTime;
					// calcDuration takes the end time first, then the start time.
					rebateTimeView.setText("返利时长:" + calcDuration(endTime, startTime));
					rebateTypeView.setText("返利方式:全额代付停车费");
					startTimeView.setText("返利开始时间:" + info.startTime);
					endTimeView.setText("返利结束时间:" + info.endTime);
				}
			}
		}
		String status = info.status;
		// Only the exact string "成功" counts as success; anything else shows the failure text and
		// icon.
		if ("成功".equals(status)) {
			statusView.setText("返利成功");
			statusIcon.setImageResource(2130838126);
		} else {
			statusView.setText("返利失败");
			statusIcon.setImageResource(2130837873);
		}
	}
}
