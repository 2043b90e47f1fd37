/*
 * Club screen that hides the left title button and turns the right one into an icon that opens
 * PostingActivity.
 */
package com.lannotor.intelliparking.activity.club;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

public class ClubActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.item_club);
		setTitle("俱乐部");
		btn_left.setVisibility(View.GONE);
		btn_right.setText("");
		btn_right.setOnClickListener(this);
		btn_right.setBackgroundResource(R.drawable.ic_club_write_n);
	}

	@Override
	public void onClick(View v) {

		// Only the right button is registered with this listener; any other id falls through and
		// does nothing.
		switch (v.getId()) {
		case R.id.btn_right: {// 跳转到发帖页面
			Intent intent = new Intent(this, PostingActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

}
