/*
 * Shows one parking record from intent extras. The amount, plate, park name, hours and reservation
 * start and end fill text views, and the integer disposeResult extra picks the result image.
 * initialize sets the layout, reads the serialized ParkingInfo extra into a field, then calls
 * registerConnectionReceiver, which binds and fills the views.
 */
package com.lannotor.carstop.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.ParkingInfo;

public class ParkingRecordDetailsActivity extends BaseActivity {


	private ParkingInfo parkingInfo;
	private TextView amountText, licenseText, parkNameText, hourText,
			startTimeText, endTimeText, remarkText, statusText, reasonText;
	private ImageView resultImage;

	public void registerConnectionReceiver() {
		resultImage = (ImageView) findViewById(R.id.result_image);
		amountText = (TextView) findViewById(R.id.money_number);
		licenseText = (TextView) findViewById(R.id.car_number);
		parkNameText = (TextView) findViewById(R.id.parking_space_name);
		hourText = (TextView) findViewById(R.id.hour_number);
		startTimeText = (TextView) findViewById(R.id.start_time);
		endTimeText = (TextView) findViewById(R.id.end_time);
		remarkText = (TextView) findViewById(R.id.remark_text);
		statusText = (TextView) findViewById(R.id.status_text);
		reasonText = (TextView) findViewById(R.id.reason_text);

		// Concatenating with an empty string turns a missing extra (null) into the text "null"
		// rather than passing null to setText; each text extra below works the same way.
		amountText.setText(getIntent().getStringExtra("consumeAmount")
				+ "");
		licenseText.setText(getIntent().getStringExtra("licenseNumber")
				+ "");
		parkNameText.setText(getIntent().getStringExtra("parkName")
				+ "");
		hourText.setText(getIntent().getStringExtra("hourNumber")
				+ "");
		startTimeText.setText(getIntent().getStringExtra("reserveStartTime")
				+ "");
		endTimeText.setText(getIntent().getStringExtra("reserveEndTime") + "");
		remarkText.setText("");
		// disposeResult defaults to 1, so a record sent without it shows as succeeded. A value of
		// 1 picks the success image, -1 the failure image, and any other value, such as 0, the
		// waiting image plus the reason text.
		if (getIntent().getIntExtra("disposeResult", 1) == 1) {
			resultImage.setImageResource(R.drawable.taping_img_succeed);
			statusText.setText("");
		} else if (getIntent().getIntExtra("disposeResult", 1) == -1) {
			resultImage.setImageResource(R.drawable.taping_img_fail);
			statusText.setText("");
		} else {
			resultImage.setImageResource(R.drawable.taping_img_waiting);
			statusText.setText("");
			// Only the waiting branch makes the reason view visible; in the other two branches it
			// keeps the visibility set in the layout.
			reasonText.setVisibility(View.VISIBLE);
			reasonText.setText(getIntent().getStringExtra("reason") + "");
		}

	}

	@Override
	protected void initialize(SharedPreferences sharedPrefs,
			android.support.v4.app.FragmentManager mainFragment, Bundle savedInstanceState) {
		// Must come before registerConnectionReceiver, since findViewById finds nothing until the
		// layout is set.
		setContentView(R.layout.activity_parking_record_details);
		parkingInfo = (ParkingInfo) getIntent()
				.getSerializableExtra(
						"ParkingInfo");
		registerConnectionReceiver();
	}

}
