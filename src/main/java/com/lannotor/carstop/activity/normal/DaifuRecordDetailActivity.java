/*
 * Shows one record of a shop paying a car owner's parking fee, built entirely from the launching
 * Intent's extras. The payType extra decides the layout: "part" shows the number of hours paid,
 * and "all" shows start and stop times. The tradeStat extra picks the success or failure text and
 * icon.
 */
package com.lannotor.carstop.activity.normal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

public class DaifuRecordDetailActivity extends BaseActivity {

	private TextView moneyView;
	private TextView plateView;
	private TextView descView;
	private TextView timeView;
	private TextView shopView;
	private TextView statusView;
	private ImageView statusIcon;
	private TextView stopTimeView;

	@Override
	protected void initialize(SharedPreferences prefs, android.support.v4.app.FragmentManager support, Bundle savedInstanceState) {
		setContentView(R.layout.detail_daifu_record);
		Bundle bundle = getIntent().getExtras();
		moneyView = (TextView) findViewById(R.id.daifu_money);
		plateView = (TextView) findViewById(R.id.daifu_plate);
		timeView = (TextView) findViewById(R.id.daifu_time);
		stopTimeView = (TextView) findViewById(R.id.daifu_stop_time);
		descView = (TextView) findViewById(R.id.daifu_desc);
		shopView = (TextView) findViewById(R.id.daifu_shop);
		statusView = (TextView) findViewById(R.id.chongzhi_status);
		statusIcon = (ImageView) findViewById(R.id.chongzhi_status_icon);
		// Read as a string, so through string concatenation a missing value prints as "￥null".
		moneyView.setText("￥" + bundle.getString("consMoney"));
		plateView.setText("代付对象:      " + bundle.getString("licenseNumber"));
		String payType = bundle.getString("payType");
		// Any payType other than "part" or "all" leaves the description and time views as the
		// layout defines them.
		if ("part".equals(payType)) {
			descView.setText("代付描述:      车主停车费用部分代付(按小时计算)");
			timeView.setText("代付时长:      " + bundle.getString("rebateTime")
					+ "小时");
		} else {
			if ("all".equals(payType)) {
				descView.setText("代付描述:      车主停车费用全额代付");
				timeView.setText("起始时间:      " + bundle.getString("startTime"));
				// The stop-time row is made visible only for full payment.
				stopTimeView.setVisibility(View.VISIBLE);
				stopTimeView
						.setText("结束时间:      " + bundle.getString("stopTime"));
			}
		}
		shopView.setText("代付商家:      " + bundle.getString("reshopName"));
		String status = bundle.getString("tradeStat");
		// Only the exact string "成功" counts as success; null or any other value shows failure.
		if ("成功".equals(status)) {
			statusView.setText("代付成功");
			statusIcon.setImageResource(2130838126);
		} else {
			statusView.setText("代付失败");
			statusIcon.setImageResource(2130837873);
		}
	}
}
