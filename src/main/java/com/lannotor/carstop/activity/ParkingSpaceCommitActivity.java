/*
 * Collects a plate number and an hour count for one parking lot and submits the reservation.
 * initialize reads the comma-separated car_number preference and the ParkingSpaceEntity extra. It
 * then calls registerConnectionReceiver, which binds the views and calls setupKeyboard to fill
 * three key grids, an hour spinner spanning the lot's start to end hour, and a spinner of saved
 * plates. btn_confirm checks the plate and swaps the input layout for the result layout, and
 * btn_commit asks for confirmation. submitReservation posts the reservation and, on success, opens
 * PayActivity with the reservation number and finishes.
 */
package com.lannotor.carstop.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.ParkingSpaceCommitKeyBoardAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.entity.ParkingSpace;
import com.lannotor.carstop.entity.ReservationInfo;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;
import com.lannotor.carstop.utils.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 车辆进场预定入场.
 *
 */
@SuppressLint("ClickableViewAccessibility")
public class ParkingSpaceCommitActivity extends BaseActivity {
	private SharedPreferences prefs;
	EditText plateInput;
	private GridView letterGrid, digitGrid, provinceGrid;
	private ParkingSpaceCommitKeyBoardAdapter keyboard;
	private Spinner hourSpinner, carNumberSpinner;
	private TextView confirmButton, clearButton, parkNameText, priceText;
	/**
	 * Saved plates split from the car_number preference; setupKeyboard drops the blank entries
	 * later.
	 */
	private String[] carNumbers;
	TextView statusText;
	ParkingSpace spaceEntity;
	LinearLayout inputLayout, resultLayout;

	// 当前选择的小时数
	String hours;
	private TextView submitButton;
	/**
	 * Labels for the province grid, one per cell, given to its adapter in setupKeyboard;
	 * letterKeys and digitKeys feed the other two grids the same way.
	 */
	private String[] provinceKeys = { "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "" };
	private String[] letterKeys = { "", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "", "", "",
			"", "", "", "" };
	private String[] digitKeys = { "0", "1", "2", "3", "4", "5", "6",
			"7", "8", "9" };

	private int getCursorPosition(EditText plateText) {
		return plateText.getSelectionStart();
	}

	/**
	 * Rebuilds the list in place through a LinkedHashSet, which keeps the first occurrence of each
	 * item in order. Plates A, B, A become A, B, and the same list object is returned.
	 */
	private List removeDuplicates(List list) {
		Set set = new LinkedHashSet();
		set.addAll(list);
		list.clear();
		list.addAll(set);
		return list;
	}

	private void insertText(EditText plateText, String s) {
		// Inserts at the selection start, so where the text lands depends on the cursor;
		// appendPlateChar moves the cursor to the end first.
		plateText.getText().insert(getCursorPosition(plateText), s);
	}

	private void highlightKey(View view) {
		TextView key = (TextView) view;
		key.setTextColor(getResources().getColor(R.color.white));
	}

	private void setupKeyboard() {
		// Later calls only refresh the adapter held in keyboard. After the first call that is the
		// digit grid's adapter, because each new adapter overwrites the field.
		if (keyboard != null) {
			keyboard.notifyDataSetChanged();
		} else {
			keyboard = new ParkingSpaceCommitKeyBoardAdapter(
					this, provinceKeys);
			provinceGrid.setAdapter(keyboard);

			keyboard = new ParkingSpaceCommitKeyBoardAdapter(
					this, letterKeys);
			letterGrid.setAdapter(keyboard);

			keyboard = new ParkingSpaceCommitKeyBoardAdapter(
					this, digitKeys);
			digitGrid.setAdapter(keyboard);
		}

		// TYPE_NULL keeps the system soft keyboard from editing the field, so text comes from the
		// key grids, the plate spinner or appendPlateChar.
		plateInput.setInputType(InputType.TYPE_NULL);

		plateInput.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch to the EditText itself, so it still handles the
				// tap as usual.
				return false;
			}
		});

		// Park name, price and the hour list need the entity. Without it, these views keep their
		// layout values and the hour spinner gets no adapter.
		if(spaceEntity != null){
			parkNameText.setText(spaceEntity.getParkName());
			priceText.setText(spaceEntity.getPrice()+"");
			
			int starHour = spaceEntity.getStartHour();
			int endHour = spaceEntity.getEndHour();

			List<String> hourList = new ArrayList<String>();

			// The range is inclusive: a start of 1 and an end of 4 give the choices 1, 2, 3 and 4.
			// A start above the end leaves the list empty and shows the toast below.
			for (int i = starHour; i <= endHour; i++) {
				hourList.add(i + "");
			}

			if (hourList.size() > 0) {
				final ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						getApplicationContext(),
						android.R.layout.simple_spinner_dropdown_item,
						hourList);
				adapter.setDropDownViewResource(R.layout.spinner_dropdown_list_item);
				hourSpinner.setAdapter(adapter);
				hourSpinner
						.setOnItemSelectedListener(new OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int pos, long id) {
								// hours changes only here, and submitReservation sends whatever it
								// holds as hourNumber.
								hours = adapter.getItem(pos);
							}

							@Override
							public void onNothingSelected(AdapterView<?> parent) {
							}
						});

			} else {
				Toast.makeText(this, "没有绑定的车牌号", Toast.LENGTH_SHORT)
						.show();
			}
			
		}
		

		String[] carNumbers = this.carNumbers;
		List<String> carNumberList = new ArrayList<String>();

		for (int i = 0; i < carNumbers.length; i++) {
			// Skips blank entries, for example the empty middle item left by splitting A,,B.
			if (!TextUtils.isEmpty(carNumbers[i]))
				carNumberList.add(carNumbers[i]);
		}

		// Duplicates are dropped with the first order kept, so each plate appears once in the
		// spinner.
		carNumberList = removeDuplicates(carNumberList);

		if (carNumberList.size() > 0) {
			final ArrayAdapter<String> carNumberAdapter = new ArrayAdapter<String>(
					getApplicationContext(),
					android.R.layout.simple_spinner_dropdown_item,
					carNumberList);
			carNumberAdapter.setDropDownViewResource(R.layout.spinner_dropdown_list_item);
			carNumberSpinner.setAdapter(carNumberAdapter);
			carNumberSpinner
					.setOnItemSelectedListener(new OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							// Picking a saved plate replaces whatever is typed in the plate field.
							plateInput.setText(carNumberAdapter.getItem(pos));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

		} else {
			Toast.makeText(getApplicationContext(), "没有绑定的车牌号",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void appendPlateChar(String key) {
		// Moving the cursor to the end first makes every key append. With AB typed and the cursor
		// at 0, key C gives ABC, not CAB.
		plateInput.setSelection(plateInput.getText().length());
		insertText(plateInput, key);
	}

	public boolean isValidPlate(String str) {
		String regex = "";
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(str);
		// matches() needs the pattern to cover the whole string, not just a part of it.
		return matcher.matches();
	}

	@Override
	protected void initialize(SharedPreferences sharedPrefs,
			android.support.v4.app.FragmentManager mainFragment, Bundle savedInstanceState) {
		setContentView(R.layout.activity_parking_space_commit);
		prefs = sharedPrefs;
		carNumbers = prefs.getString("car_number", "").split(",");
		spaceEntity = (ParkingSpace) getIntent()
				.getSerializableExtra("ParkingSpaceEntity");
		registerConnectionReceiver();
	}

	@Override
	protected void handleClick(View view) {
		super.handleClick(view);

		switch (view.getId()) {
		case R.id.btn_clear:// 清除输入框内容
			plateInput.setText("");
			break;
		case R.id.btn_confirm:// 确定跳转到车辆下一步入场页面
			String plate = plateInput.getText().toString().trim();

			// An empty plate passes this check and still moves on to the result layout. Only a
			// non-empty plate that fails isValidPlate keeps the user on the input layout.
			if (!TextUtils.isEmpty(plate) && !isValidPlate(plate)) {
				Toast.makeText(ParkingSpaceCommitActivity.this, "", Toast.LENGTH_SHORT).show();
				return;
			} else {
				resultLayout.setVisibility(View.VISIBLE);
				inputLayout.setVisibility(View.GONE);
			}


			break;
		case R.id.btn_commit:// 提交
			showConfirmDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds every view and registers this activity as the click listener for submit, clear and
	 * confirm. It must run after setContentView. It must also finish binding before setupKeyboard,
	 * which reads the grids, spinners and text views bound here.
	 */
	public void registerConnectionReceiver() {

		inputLayout = (LinearLayout) findViewById(R.id.layout_input);
		resultLayout = (LinearLayout) findViewById(R.id.layout_result);

		plateInput = (EditText) findViewById(R.id.plate_text);
		provinceGrid = (GridView) findViewById(R.id.province_keyboard);
		letterGrid = (GridView) findViewById(R.id.letter_keyboard);
		digitGrid = (GridView) findViewById(R.id.digit_keyboard);
		carNumberSpinner = (Spinner) findViewById(R.id.car_number_spinner);
		hourSpinner = (Spinner) findViewById(R.id.hour_spinner);
		clearButton = (TextView) findViewById(R.id.btn_clear);
		confirmButton = (TextView) findViewById(R.id.btn_confirm);

		parkNameText = (TextView) findViewById(R.id.commit_park_name);
		priceText = (TextView) findViewById(R.id.price_number);

		statusText = (TextView) findViewById(R.id.commit_status_text);
		submitButton = (TextView) findViewById(R.id.btn_commit);

		submitButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		setupKeyboard();

	}

	/**
	 * 提示是否确定预订
	 */
	public void showConfirmDialog() {

		// The message includes the trimmed plate. The first listener only closes the dialog; the
		// second submits and then closes it.
		loadingDialog = DialogUtils.showDialog(this,
				R.drawable.default_avatar, "", ""
						+ plateInput.getText().toString().trim() + "", "",
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						loadingDialog.dismiss();
					}
				}, "", new OnClickListener() {

					@Override
					public void onClick(View v) {
						submitReservation();
						loadingDialog.dismiss();
					}
				});

		loadingDialog.show();
	}

	/**
	 * 提交预定
	 */
	public void submitReservation() {
		String plate = plateInput.getText().toString().trim();
		// Checked again here because this runs from the dialog, and an empty plate that passed
		// btn_confirm is now also tested against the pattern.
		if (!isValidPlate(plate)) {
			Toast.makeText(ParkingSpaceCommitActivity.this,
					"", Toast.LENGTH_SHORT).show();
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// parkId and price come from the space the list page passed in, so spaceEntity must be set
		// by this point.
		params.put("parkId", spaceEntity.getParkId());
		params.put("userId", prefs.getString("user_name", ""));
		params.put("licenseNumber", plate);
		params.put("hourNumber", hours);
		params.put("price", spaceEntity.getPrice()+"");

		// 发送预定异步请求
		HttpClient.request(ApiUrls.RESERVE_SUBMIT_URL,
				params, new HttpCallback() {

					@Override
					public void callback(String s) {

						ReservationInfo reservationResponse = JsonParser
								.submitSpaceReservationInfo(s);

						// Only 1 counts as success. The reservation number goes to PayActivity
						// under ParkingRecord with source ParkingSpace, and finish removes this
						// form so Back does not return to it.
						if (reservationResponse.getIsCommitSuccess() == 1) {

							String reservationNumber = reservationResponse
									.getReserveNumber() + "";

							// 显示支付页面
							Intent intent = new Intent(
									ParkingSpaceCommitActivity.this,
									PayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("ParkingRecord", reservationNumber);
							bundle.putString("source", "ParkingSpace");
							intent.putExtras(bundle);
							startActivity(intent);
							finish();
						} else {
							Toast.makeText(ParkingSpaceCommitActivity.this,
									"", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, ParkingSpaceCommitActivity.this, "");
	}

}
