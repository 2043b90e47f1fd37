/*
 * Lists parking lots open for reservation and opens a booking form for the lot the user taps.
 * registerConnectionReceiver binds the views and sends an async request with isOpenReserve=true.
 * The callback parses the reply with JsonParser and hands it to showSpaces, which fills the list
 * or shows a tip. Tapping a row passes that ParkingSpace in a Bundle to
 * ParkingSpaceCommitActivity, and the record button opens ParkingRecordActivity through
 * handleClick.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.ParkingSpaceAdapter;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.entity.ParkingSpace;
import com.lannotor.carstop.entity.ParkingSpaceListResult;
import com.lannotor.carstop.http.HttpCallback;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;
import com.lannotor.carstop.utils.JsonParser;

import java.util.HashMap;
import java.util.Map;

/**
 * 进场预定，预订进场信息.
 */
public class ParkingSpaceActivity extends BaseActivity {
	private ListView spaceList;
	private ImageView recordButton;
	/**
	 * Replaced on each successful response that has at least one space, and read by the row click
	 * listener to turn a position into a ParkingSpace.
	 */
	ParkingSpaceAdapter adapter;

	private void showSpaces(ParkingSpaceListResult response) {
		// Status 1 with at least one space builds a new adapter. Status 1 with a null or empty
		// list only shows a toast. Any other status shows the tip dialog.
		if (response.getStatus() == 1) {
			if (response.getParkingSpaces() != null && response.getParkingSpaces().size() > 0) {
				adapter = new ParkingSpaceAdapter(
						ParkingSpaceActivity.this, response.getParkingSpaces());
				spaceList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				Toast.makeText(ParkingSpaceActivity.this, "",
						Toast.LENGTH_SHORT).show();
			}

		} else {
			// loadingDialog is inherited rather than declared here, and the close listener
			// dismisses the dialog through that same field.
			loadingDialog = DialogUtils
					.showDialog(
							ParkingSpaceActivity.this,
							R.drawable.dialog_img_tip,
							"",
							"暂无可预定停车场!",
							"",
							new OnClickListener() {

								@Override
								public void onClick(View v) {// 关闭提示框
									loadingDialog.dismiss();
								}
							});
			loadingDialog.show();
		}
		// Set again on every response. A tap is resolved through the adapter the field holds at
		// that moment.
		spaceList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/** 跳转到预定输入页*/
				openCommitPage((ParkingSpace) adapter.getItem(position));
			}
		});
	}

	/**
	 * 打开订单输入界面.
	 */
	private void openCommitPage(ParkingSpace parkingSpace) {
		Intent intent = new Intent(ParkingSpaceActivity.this,
				ParkingSpaceCommitActivity.class);
		// 传递停车场实体给预定输入界面
		Bundle bundle = new Bundle();
		// ParkingSpaceCommitActivity reads the space back with this exact key.
		bundle.putSerializable("ParkingSpaceEntity",
				parkingSpace);

		intent.putExtras(bundle);

		startActivity(intent);
	}

	/**
	 * 
	 * 获取预定停车场列表.
	 */
	private void getParkingListInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("isOpenReserve", "true");

		// 发送异步请求
		HttpClient.request(ApiUrls.RESERVE_PARK_LIST_URL,
				params, new HttpCallback() {

					@Override
					public void callback(String s) {
						ParkingSpaceListResult response = JsonParser.getWebReturnInfoParkingList(
								s, 1);
						showSpaces(response);
					}
				}, ParkingSpaceActivity.this, "");

	}

	private void registerConnectionReceiver() {
		spaceList = (ListView) findViewById(R.id.parking_space_list);
		recordButton = (ImageView) findViewById(R.id.btn_record);
		// The activity itself is the listener, and handleClick below handles the btn_record id.
		recordButton.setOnClickListener(this);
		getParkingListInfo();
	}

	/**
	 * 
	 * 初始化显示.
	 */
	@Override
	protected void initialize(SharedPreferences sharedPrefs,
			android.support.v4.app.FragmentManager mainFragment, Bundle savedInstanceState) {
		setContentView(R.layout.activity_parking_space);
		registerConnectionReceiver();
	}

	@Override
	protected void handleClick(View view) {
		// The base handling runs before this page's own switch on the view id.
		super.handleClick(view);
		switch (view.getId()) {
		case R.id.btn_record:// 预定记录
			startActivity(new Intent(ParkingSpaceActivity.this,
					ParkingRecordActivity.class));
			break;

		default:
			break;
		}
	}

}
