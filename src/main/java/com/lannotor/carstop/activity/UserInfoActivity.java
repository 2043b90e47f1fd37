/*
 * Second step of a monthly card renewal. On creation it requests the card details for the park and
 * plate passed in, and the reply fills the labels and a list of charge bundles. Pressing renew
 * multiplies the monthly fee by the chosen month count. It then opens the payment screen with the
 * total, the card's current end date as the start date, the charges and the identifiers. Renew
 * does nothing until a reply has been accepted.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.intelliparking.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/** 月卡续费第二步：显示车场月卡的信息（车牌、类型、到期日、月费），选月数后打开续费支付页。 */
public class UserInfoActivity extends BaseActivity implements HttpCallback {
	/**
	 * Month counts offered in the spinner; each is a plain integer string so that BigDecimal can
	 * parse it.
	 */
	static final String[] MONTHS = {"1", "3", "6", "9", "12"};
	TextView parkText, plateText, typeText, endText;
	Spinner monthSpinner;
	String parkName, userType, endDate, monthlyFee;
	/**
	 * One Bundle per charge item, passed on as a parcelable list.
	 */
	final ArrayList<Bundle> vipList = new ArrayList<Bundle>();

	@Override
	protected void initialize(SharedPreferences userPrefs, FragmentManager fragmentManager,
			Bundle savedInstanceState) {
		setContentView(R.layout.user_info_activity);
		parkText = (TextView) findViewById(R.id.user_info_park);
		plateText = (TextView) findViewById(R.id.user_info_plate);
		typeText = (TextView) findViewById(R.id.user_info_type);
		endText = (TextView) findViewById(R.id.user_info_end);
		monthSpinner = (Spinner) findViewById(R.id.user_info_months);
		monthSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, MONTHS));
		findViewById(R.id.user_info_renew).setOnClickListener(this);
		Map<String, String> params = new HashMap<String, String>();
		// uid carries the park id from the first step, and userId is the logged-in user from
		// preferences.
		params.put("uid", getIntent().getStringExtra("parkId"));
		params.put("userId", userPrefs.getString("user_name", ""));
		HttpClient.request(ApiUrls.CARD_DETAILS_URL, params, this);
	}

	/** 月卡详情 {flag, cardType, licenseNumber, endDate, data:[{chargeId, chargeType, money, parkName}]}。 */
	@Override
	public void callback(String s) {
		try {
			// A null reply becomes an empty object, which then fails the flag check.
			JSONObject json = new JSONObject(s == null ? "{}" : s);
			JSONArray data = json.optJSONArray("data");
			String plate = getIntent().getStringExtra("licenseNumber");
			// Rejected unless flag is 1, at least one charge exists, and the card's plate equals
			// the plate typed in the first step.
			if (json.optInt("flag") != 1 || data == null || data.length() == 0
					|| !json.optString("licenseNumber").equals(plate)) {
				Toast.makeText(this, "未找到该车牌在此车场的月卡", Toast.LENGTH_SHORT).show();
				return;
			}
			for (int i = 0; i < data.length(); i++) {
				JSONObject charge = data.getJSONObject(i);
				Bundle vip = new Bundle();
				vip.putString("chargeId", charge.optString("chargeId"));
				vip.putString("chargeType", charge.optString("chargeType"));
				vip.putString("money", charge.optString("money"));
				vipList.add(vip);
			}
			// Park name and monthly fee come from the first charge only.
			parkName = data.getJSONObject(0).optString("parkName");
			monthlyFee = data.getJSONObject(0).optString("money");
			userType = json.optString("cardType");
			endDate = json.optString("endDate");
			parkText.setText(parkName);
			plateText.setText(plate);
			typeText.setText(userType + " " + monthlyFee + "元/月");
			endText.setText(endDate);
		} catch (JSONException e) {
			Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void handleClick(View v) {
		// monthlyFee is set only by an accepted reply.
		if (monthlyFee == null) {
			return;
		}
		String months = (String) monthSpinner.getSelectedItem();
		// Example: a fee of 150.00 and 3 months give 450.00, written as 450 once the trailing
		// zeros are dropped.
		String money = new BigDecimal(monthlyFee).multiply(new BigDecimal(months)).stripTrailingZeros().toPlainString();
		Intent intent = new Intent(this, RenewPayActivity.class);
		intent.putExtra("money", money);
		intent.putExtra("StartDate", endDate);
		intent.putExtra("MonthNumber", months);
		intent.putExtra("ParkName", parkName);
		intent.putParcelableArrayListExtra("small_Vip", vipList);
		intent.putExtra("parkId", getIntent().getStringExtra("parkId"));
		intent.putExtra("UserType", userType);
		intent.putExtra("licenseNumber", getIntent().getStringExtra("licenseNumber"));
		startActivity(intent);
	}
}
