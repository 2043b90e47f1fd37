/*
 * Shows an order's plate, times, amount and park name from intent extras, and hands a positive
 * amount to ZhifuActivity for payment. A RESULT_OK reply to request 200 is passed on to this
 * activity's own caller, and this activity then closes.
 */
package com.lannotor.carstop.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;

/**
 * 支付页.
 */
public class PayOrderActivity extends BaseActivity {

	private Button payButton;
	private TextView cardNumberText, startTimeText, stopTimeText, moneyText;
	private TextView parkNameText;

	@Override
	protected void initialize(SharedPreferences sharedPrefs,
			android.support.v4.app.FragmentManager mainFragment, Bundle savedInstanceState) {

		setContentView(R.layout.activitiy_pay_order);
		payButton = (Button) findViewById(R.id.btn_pay);

		// The pay button is the only view registered in this file, and handleClick below does not
		// check the view id.
		payButton.setOnClickListener(this);

		cardNumberText = (TextView) findViewById(R.id.pay_car_number);
		startTimeText = (TextView) findViewById(R.id.pay_start_time);
		stopTimeText = (TextView) findViewById(R.id.stop_time);
		moneyText = (TextView) findViewById(R.id.pay_money_number);
		parkNameText = (TextView) findViewById(R.id.parking_name);

		Intent intent = getIntent();
		cardNumberText.setText(intent.getStringExtra("cardNumber"));
		startTimeText.setText(intent.getStringExtra("startTime"));
		stopTimeText.setText(intent.getStringExtra("stopTime"));
		moneyText.setText(intent.getStringExtra("money"));
		parkNameText.setText(intent.getStringExtra("parkName"));
	}

	@Override
	protected void handleClick(View view) {
		super.handleClick(view);
		try {
			// The amount must parse as a double above zero. "12.5" goes to payment, and "0" shows
			// the toast. Empty or non-numeric text throws NumberFormatException, which is caught
			// below and also shows a toast.
			if (moneyText.getText().toString().trim() != null
					&& !moneyText.getText().equals("null")
					&& Double.parseDouble(moneyText.getText().toString()) > 0.0) {
				Intent zhifuIntent = new Intent(PayOrderActivity.this,
						ZhifuActivity.class);

				zhifuIntent.putExtra("money", moneyText.getText()
						.toString().trim());
				zhifuIntent.putExtra("cardNumber", cardNumberText.getText()
						.toString().trim());
				zhifuIntent.putExtra("parkName", parkNameText.getText()
						.toString().trim());
				zhifuIntent.putExtra("stopTime", stopTimeText.getText()
						.toString().trim());
				// Request code 200 is the one onActivityResult checks.
				startActivityForResult(zhifuIntent, 200);
			} else {
				Toast.makeText(getApplicationContext(), "",
						Toast.LENGTH_SHORT).show(); // 停车费用为0时，难以支付
			}
		} catch (NumberFormatException e) {
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT)
					.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any other result, such as a cancelled payment, leaves this page open.
		if (resultCode == Activity.RESULT_OK && requestCode == 200) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
