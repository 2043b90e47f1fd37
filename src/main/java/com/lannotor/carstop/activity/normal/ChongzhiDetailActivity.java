/*
 * Shows one top-up record built entirely from the launching Intent's extras: amount, method, time,
 * order number and outcome. Nothing is fetched from the server.
 */
package com.lannotor.carstop.activity.normal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;

public class ChongzhiDetailActivity extends BaseActivity {

	private TextView moneyView;
	private TextView descView;
	private TextView dateView;
	private TextView orderIdView;
	private TextView statusView;
	private ImageView statusIcon;

	@Override
	protected void initialize(SharedPreferences prefs, android.support.v4.app.FragmentManager support, Bundle savedInstanceState) {
		setContentView(R.layout.detail_chongzhi);
		Bundle bundle = getIntent().getExtras();
		moneyView = (TextView) findViewById(R.id.chongzhi_money);
		descView = (TextView) findViewById(R.id.chongzhi_desc);
		dateView = (TextView) findViewById(R.id.chongzhi_date);
		orderIdView = (TextView) findViewById(R.id.chongzhi_orderid);
		statusView = (TextView) findViewById(R.id.chongzhi_status);
		statusIcon = (ImageView) findViewById(R.id.chongzhi_status_icon);
		// getDouble returns 0.0 when "money" is absent, so the amount reads "￥0.0"; a value of 50
		// shows as "￥50.0".
		moneyView.setText("￥" + bundle.getDouble("money"));
		descView.setText("充值方式:      " + bundle.getString("desc"));
		dateView.setText("充值时间:      " + bundle.getString("date"));
		orderIdView.setText("订单编号:      " + bundle.getString("orderId"));
		String status = bundle.getString("status");
		// Only the exact string "成功" counts as success; any other value, or a missing one, shows
		// the failure text and icon.
		if ("成功".equals(status)) {
			statusView.setText("充值成功");
			statusIcon.setImageResource(2130838126);
		} else {
			statusView.setText("充值失败");
			statusIcon.setImageResource(2130837873);
		}
	}
}
