/*
 * Shows a reservation ready for payment and hands the payment to ZhifuActivity. It looks up the
 * reservation number from the intent in the user's full reservation list and fills in park, plate,
 * amount and end time from the matching record. Paying is possible only once an amount is shown. A
 * successful payment result is passed back to the caller before this page closes.
 */
package com.lannotor.carstop.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约单支付：按预约号（extra ParkingRecord）从预约记录里取出车场、车牌、金额，支付交给 ZhifuActivity。
 */
public class PayActivity extends BaseActivity {
	private TextView numberText, parkNameText, plateText, moneyText;
	private Button payButton;
	/**
	 * End time of the matched reservation; null until the lookup finds a match.
	 */
	private String stopTime;

	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fragmentManager,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_pay);
		numberText = (TextView) findViewById(R.id.pay_reserve_number);
		parkNameText = (TextView) findViewById(R.id.parking_name);
		plateText = (TextView) findViewById(R.id.pay_car_number);
		moneyText = (TextView) findViewById(R.id.pay_money_number);
		payButton = (Button) findViewById(R.id.btn_pay);
		payButton.setOnClickListener(this);
		final String reserveNumber = getIntent().getStringExtra("ParkingRecord");
		numberText.setText(reserveNumber);
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", preferences.getString("user_name", ""));
		// The request asks for all of the user's reservations, so the match is made on the client
		// side.
		HttpClient.request(ApiUrls.PARKING_RECORD_URL, params, new HttpCallback() {
			@Override
			public void callback(String s) {
				try {
					JSONArray data = new JSONObject(s).optJSONArray("data");
					for (int i = 0; data != null && i < data.length(); i++) {
						JSONObject o = data.getJSONObject(i);
						// If several records share the number, the last one wins, because each
						// match overwrites the fields.
						if (o.optString("reserveNumber").equals(reserveNumber)) {
							parkNameText.setText(o.optString("parkName"));
							plateText.setText(o.optString("licenseNumber"));
							moneyText.setText(o.optString("consumeAmount"));
							stopTime = o.optString("reserveEndTime");
						}
					}
				} catch (JSONException e) {
					// 记录读不出时金额留空，不能支付
				}
			}
		}, this, "");
	}

	@Override
	protected void handleClick(View view) {
		// Runs the base class handling before the pay check.
		super.handleClick(view);
		// An empty amount means the lookup has not finished, found no match or failed, so the tap
		// does nothing.
		if (view.getId() == R.id.btn_pay && moneyText.getText().length() > 0) {
			Intent intent = new Intent(this, ZhifuActivity.class);
			intent.putExtra("money", moneyText.getText().toString());
			intent.putExtra("cardNumber", plateText.getText().toString());
			intent.putExtra("parkName", parkNameText.getText().toString());
			intent.putExtra("stopTime", stopTime);
			// Request code 200 is checked in onActivityResult.
			startActivityForResult(intent, 200);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user backing out of payment, leaves this page open for
		// another try.
		if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
