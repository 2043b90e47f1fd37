/*
 * First step of a monthly card renewal: reads a plate number and a park number and passes them to
 * UserInfoActivity as the licenseNumber and parkId extras it reads.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannotor.intelliparking.R;

/** 月卡续费第一步：输入车牌号和车场编号，打开该月卡的信息页。 */
public class UserInputActivity extends BaseActivity {
	EditText plateEdit, parkEdit;

	@Override
	protected void initialize(SharedPreferences userPrefs, FragmentManager fragmentManager,
			Bundle savedInstanceState) {
		setContentView(R.layout.user_input_activity);
		plateEdit = (EditText) findViewById(R.id.user_input_plate);
		parkEdit = (EditText) findViewById(R.id.user_input_park);
		findViewById(R.id.user_input_next).setOnClickListener(this);
	}

	@Override
	protected void handleClick(View v) {
		// Trimmed and upper-cased, so " ab123 " becomes AB123, which UserInfoActivity compares
		// with the plate in the server reply.
		String plate = plateEdit.getText().toString().trim().toUpperCase();
		String park = parkEdit.getText().toString().trim();
		// Both fields must be non-empty after trimming.
		if (plate.length() == 0 || park.length() == 0) {
			Toast.makeText(this, "请输入车牌号和车场编号", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(new Intent(this, UserInfoActivity.class).putExtra("licenseNumber", plate)
				.putExtra("parkId", park));
	}
}
