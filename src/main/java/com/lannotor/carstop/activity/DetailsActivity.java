/*
 * Shows one parking record. The launching intent carries a serialized list of CarInfo records and
 * a position string, and the record at that index fills the text views. The top plate text comes
 * from a separate extra, while the plate number row shows the record's own value. The action
 * button's listener receives this activity.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.CarInfo;

import java.util.ArrayList;

public class DetailsActivity extends BaseActivity {

	private TextView plateText;
	private TextView carTypeText;
	private TextView plateNumberText;
	private TextView brandText;
	private TextView colorText;
	private TextView entryTimeText;
	private TextView orderIdText;
	private TextView amountText;
	private TextView parkingNameText;
	private TextView exitTimeText;
	private TextView durationText;
	private TextView priceText;
	private TextView feeText;
	private TextView statusText;

	/**
	 * These fields are static, so all instances share them, and each initialize replaces them with
	 * the latest intent's data.
	 */
	private static ArrayList infoList = new ArrayList();
	private static CarInfo carInfo = new CarInfo();

	private String plateNumber;
	private String positionValue;
	private int position;
	private Button actionButton;

	private void initViews() {

		plateText = (TextView) findViewById(R.id.details_plate_text);
		plateNumberText = (TextView) findViewById(R.id.details_plate_number_text);
		carTypeText = (TextView) findViewById(R.id.details_car_type_text);
		brandText = (TextView) findViewById(R.id.details_brand_text);
		colorText = (TextView) findViewById(R.id.details_color_text);
		entryTimeText = (TextView) findViewById(R.id.details_entry_time_text);
		orderIdText = (TextView) findViewById(R.id.details_order_id_text);
		amountText = (TextView) findViewById(R.id.details_amount_text);
		parkingNameText = (TextView) findViewById(R.id.details_parking_name_text);
		exitTimeText = (TextView) findViewById(R.id.details_exit_time_text);
		durationText = (TextView) findViewById(R.id.details_duration_text);
		priceText = (TextView) findViewById(R.id.details_price_text);
		feeText = (TextView) findViewById(R.id.details_fee_text);
		statusText = (TextView) findViewById(R.id.details_status_text);
		actionButton = (Button) findViewById(R.id.details_action_button);
		actionButton.setOnClickListener(new ActionClickListener(this));
	}

	private void fillViews() {
		plateText.setText(plateNumber);
		plateNumberText.setText(carInfo.getPlateNumber());
		carTypeText.setText(carInfo.getCarType());
		brandText.setText(carInfo.getBrand());
		colorText.setText(carInfo.getColor());
		entryTimeText.setText(carInfo.getEntryTime());
		orderIdText.setText(carInfo.getOrderId());
		amountText.setText(carInfo.getAmount());
		parkingNameText.setText(carInfo.getParkingName());
		exitTimeText.setText(carInfo.getExitTime());
		durationText.setText(carInfo.getDuration());
		priceText.setText(carInfo.getPrice());
		feeText.setText(carInfo.getFee());
		statusText.setText(carInfo.getStatus());

	}

	@Override
	protected void initialize(SharedPreferences prefs,
			android.support.v4.app.FragmentManager supportFragmentManager,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_details);

		Intent intent = getIntent();
		plateNumber = intent.getStringExtra("chepaihao");
		positionValue = intent.getStringExtra("position");
		infoList = (ArrayList) intent.getSerializableExtra("infodata");
		// The position arrives as a string and is parsed here, so "2" selects the third record. A
		// missing or non-numeric extra throws NumberFormatException, and an index outside the list
		// throws when get is called.
		position = new Integer(positionValue);
		carInfo = (CarInfo) infoList.get(position);
		// Views are looked up after carInfo is set and before fillViews, which needs both.
		initViews();
		
		fillViews();

	}

}
