/*
 * Shows up to three parked cars and lets the user lock or unlock each one. The "info" extra is a
 * HashMap of ParkInfo values; showParkInfos fills one fixed row per entry and tags that row with
 * its ParkInfo, and handleClick reads the tag back when a row is tapped. A locked car gets a
 * request with status "false" at once, while an unlocked one first needs confirmation in a dialog;
 * unlockCar sends status "true". initialize calls findViews, then showParkInfos, then
 * registerConnectionReceiver, so every row is looked up and tagged before it gets a listener.
 */
package com.lannotor.carstop.activity.normal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.carstop.entity.ParkInfo;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.utils.DialogUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 停车明细
 */
public class ParkInfoActivity extends BaseActivity {
	/**
	 * The three row containers; their visibility follows the number of entries, and their tags
	 * hold the ParkInfo that handleClick acts on.
	 */
	private LinearLayout firstCarLayout;
	private LinearLayout secondCarLayout;
	private LinearLayout thirdCarLayout;
	TextView firstPlateText;
	TextView secondPlateText;
	TextView thirdPlateText;
	private TextView firstParkNameText;
	private TextView secondParkNameText;
	private TextView thirdParkNameText;
	private TextView firstEntryTimeText;
	private TextView secondEntryTimeText;
	private TextView thirdEntryTimeText;
	private TextView firstStatusText;
	private TextView secondStatusText;
	private TextView thirdStatusText;
	TextView firstCostText;
	TextView secondCostText;
	TextView thirdCostText;
	private TextView firstUnlockButton;
	private TextView secondUnlockButton;
	private TextView thirdUnlockButton;
	private TextView firstLockHintText;
	private TextView secondLockHintText;
	private TextView thirdLockHintText;
	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;
	LinearLayout firstDetailLayout;
	LinearLayout secondDetailLayout;
	LinearLayout thirdDetailLayout;
	TextView firstDetailText;
	TextView secondDetailText;
	TextView thirdDetailText;
	View firstDivider;
	View secondDivider;
	View thirdDivider;

	/**
	 * which is handed to the response handler together with the time and cost views, so one method
	 * can serve any of the three rows.
	 */
	final void loadParkInfo(String carnumber, TextView parkTimeText,
			TextView costText, int which) {
		Map params = new HashMap();
		params.put("carnumber", carnumber);
		HttpClient.requestWithProgress(ApiUrls.PARK_INFO, params,
				new ParkInfoResponseHandler(this, parkTimeText, which, costText),
				this, "");
	}

	/**
	 * The activity itself is the click listener for the three rows; the unlock buttons get their
	 * own listeners in findViews.
	 */
	private void registerConnectionReceiver() {
		firstCarLayout.setOnClickListener(this);
		secondCarLayout.setOnClickListener(this);
		thirdCarLayout.setOnClickListener(this);
	}

	private void findViews() {
		this.firstCarLayout = (LinearLayout) findViewById(R.id.first_car);
		this.secondCarLayout = (LinearLayout) findViewById(R.id.second_car);
		this.thirdCarLayout = (LinearLayout) findViewById(R.id.third_car);
		this.firstDetailLayout = (LinearLayout) findViewById(R.id.first_detail_layout);
		this.secondDetailLayout = (LinearLayout) findViewById(R.id.second_detail_layout);
		this.thirdDetailLayout = (LinearLayout) findViewById(R.id.third_detail_layout);
		this.firstDivider = findViewById(R.id.first_divider);
		this.secondDivider = findViewById(R.id.second_divider);
		this.thirdDivider = findViewById(R.id.third_divider);
		this.firstPlateText = (TextView) findViewById(R.id.first_plate);
		this.secondPlateText = (TextView) findViewById(R.id.second_plate);
		this.thirdPlateText = (TextView) findViewById(R.id.third_plate);
		this.firstParkNameText = (TextView) findViewById(R.id.first_park_name);
		this.secondParkNameText = (TextView) findViewById(R.id.second_park_name);
		this.thirdParkNameText = (TextView) findViewById(R.id.third_park_name);
		this.firstEntryTimeText = (TextView) findViewById(R.id.first_entry_time);
		this.secondEntryTimeText = (TextView) findViewById(R.id.second_entry_time);
		this.thirdEntryTimeText = (TextView) findViewById(R.id.third_entry_time);
		this.firstIcon = (ImageView) findViewById(R.id.first_icon);
		this.secondIcon = (ImageView) findViewById(R.id.second_icon);
		this.thirdIcon = (ImageView) findViewById(R.id.third_icon);
		this.secondStatusText = (TextView) findViewById(R.id.second_status);
		this.firstStatusText = (TextView) findViewById(R.id.first_status);
		this.thirdStatusText = (TextView) findViewById(R.id.third_status);
		this.firstDetailText = (TextView) findViewById(R.id.first_detail);
		this.secondDetailText = (TextView) findViewById(R.id.second_detail);
		this.thirdDetailText = (TextView) findViewById(R.id.third_detail);
		this.firstCostText = (TextView) findViewById(R.id.first_cost);
		this.secondCostText = (TextView) findViewById(R.id.second_cost);
		this.thirdCostText = (TextView) findViewById(R.id.third_cost);
		this.firstUnlockButton = (TextView) findViewById(R.id.first_unlock);
		this.secondUnlockButton = (TextView) findViewById(R.id.second_unlock);
		this.thirdUnlockButton = (TextView) findViewById(R.id.third_unlock);
		this.firstLockHintText = (TextView) findViewById(R.id.first_lock_hint);
		this.secondLockHintText = (TextView) findViewById(R.id.second_lock_hint);
		this.thirdLockHintText = (TextView) findViewById(R.id.third_lock_hint);
		// Each unlock button gets a separate listener instance bound to this activity.
		this.firstUnlockButton.setOnClickListener(new ParkInfoClickListener(this));
		this.secondUnlockButton.setOnClickListener(new ParkInfoClickListener(this));
		this.thirdUnlockButton.setOnClickListener(new ParkInfoClickListener(this));
	}

	@SuppressWarnings("unchecked")
	private void showParkInfos() {
		// The "info" extra must be a HashMap whose values are ParkInfo objects with a non-null
		// lock flag; booleanValue throws on a null flag.
		Bundle extras = this.getIntent().getExtras();
		HashMap infoMap = (HashMap) extras.get("info");
		System.out.println(infoMap.size() + "---" + infoMap.values());
		// Only the key count is used from this array; the rows are filled from entrySet in HashMap
		// iteration order, which is not sorted by plate or entry time.
		Object[] carnumbers = infoMap.keySet().toArray();
		// With more than three entries no branch runs, so row visibility stays as the layout
		// defines it and no row is tagged.
		if (carnumbers.length == 0) {
			firstCarLayout.setVisibility(View.GONE);
			secondCarLayout.setVisibility(View.GONE);
			thirdCarLayout.setVisibility(View.GONE);
		} else if (carnumbers.length == 1) {
			firstCarLayout.setVisibility(View.VISIBLE);
			secondCarLayout.setVisibility(View.GONE);
			thirdCarLayout.setVisibility(View.GONE);
			Iterator iterator1 = infoMap.entrySet().iterator();
			Map.Entry pairs = (Map.Entry) iterator1.next();
			ParkInfo parkInfo = (ParkInfo) pairs.getValue();
			firstPlateText.setText(parkInfo.carNumber);
			firstParkNameText.setText(parkInfo.parkName);
			firstEntryTimeText.setText(parkInfo.entryTime);
			// A locked car gets the lock icon and the hint to unlock before leaving; an unlocked
			// one gets the unlock icon and an empty hint.
			firstIcon.setBackgroundResource((parkInfo.lock.booleanValue() ? R.drawable.lock
					: R.drawable.unlock));
			firstStatusText.setText((parkInfo.lock.booleanValue() ? "" : ""));
			firstLockHintText.setText((parkInfo.lock.booleanValue() ? "（出场前请先解锁）" : ""));
			// handleClick later reads this tag; for up to three entries every visible row is
			// tagged.
			firstCarLayout.setTag(parkInfo);
		} else if (carnumbers.length == 2) {
			firstCarLayout.setVisibility(View.VISIBLE);
			secondCarLayout.setVisibility(View.VISIBLE);
			thirdCarLayout.setVisibility(View.GONE);
			Iterator iterator1 = infoMap.entrySet().iterator();
			Map.Entry pairs = (Map.Entry) iterator1.next();
			ParkInfo parkInfo = (ParkInfo) pairs.getValue();
			System.out.println("info=" + parkInfo);
			firstPlateText.setText(parkInfo.carNumber);
			firstParkNameText.setText(parkInfo.parkName);
			firstEntryTimeText.setText(parkInfo.entryTime);
			firstIcon.setBackgroundResource((parkInfo.lock.booleanValue() ? R.drawable.lock
					: R.drawable.unlock));
			firstStatusText.setText((parkInfo.lock.booleanValue() ? "" : ""));
			firstLockHintText.setText((parkInfo.lock.booleanValue() ? "（出场前请先解锁）" : ""));
			firstCarLayout.setTag(parkInfo);

			// A second next() is valid here because the map has exactly two entries.
			pairs = (Map.Entry) iterator1.next();
			parkInfo = (ParkInfo) pairs.getValue();
			secondPlateText.setText(parkInfo.carNumber);
			secondParkNameText.setText(parkInfo.parkName);
			secondEntryTimeText.setText(parkInfo.entryTime);
			secondIcon.setBackgroundResource((parkInfo.lock.booleanValue() ? R.drawable.lock
					: R.drawable.unlock));
			secondStatusText.setText((parkInfo.lock.booleanValue() ? "" : ""));
			secondLockHintText.setText((parkInfo.lock.booleanValue() ? "（出场前请先解锁）" : ""));
			secondCarLayout.setTag(parkInfo);
		} else if (carnumbers.length == 3) {
			firstCarLayout.setVisibility(View.VISIBLE);
			secondCarLayout.setVisibility(View.VISIBLE);
			thirdCarLayout.setVisibility(View.VISIBLE);
			Iterator iterator1 = infoMap.entrySet().iterator();
			Map.Entry pairs = (Map.Entry) iterator1.next();
			ParkInfo parkInfo = (ParkInfo) pairs.getValue();
			firstPlateText.setText(parkInfo.carNumber);
			firstParkNameText.setText(parkInfo.parkName);
			firstEntryTimeText.setText(parkInfo.entryTime);
			firstIcon.setBackgroundResource((parkInfo.lock.booleanValue() ? R.drawable.lock
					: R.drawable.unlock));
			firstStatusText.setText((parkInfo.lock.booleanValue() ? "" : ""));
			firstLockHintText.setText((parkInfo.lock.booleanValue() ? "（出场前请先解锁）" : ""));
			firstCarLayout.setTag(parkInfo);

			pairs = (Map.Entry) iterator1.next();
			parkInfo = (ParkInfo) pairs.getValue();
			secondPlateText.setText(parkInfo.carNumber);
			secondParkNameText.setText(parkInfo.parkName);
			secondEntryTimeText.setText(parkInfo.entryTime);
			secondIcon.setBackgroundResource((parkInfo.lock.booleanValue() ? R.drawable.lock
					: R.drawable.unlock));
			secondStatusText.setText((parkInfo.lock.booleanValue() ? "" : ""));
			secondLockHintText.setText((parkInfo.lock.booleanValue() ? "（出场前请先解锁）" : ""));
			secondCarLayout.setTag(parkInfo);

			// The third entry fills the third row, setting the same views in the same order as for
			// the first two.
			pairs = (Map.Entry) iterator1.next();
			parkInfo = (ParkInfo) pairs.getValue();
			thirdPlateText.setText(parkInfo.carNumber);
			thirdParkNameText.setText(parkInfo.parkName);
			thirdEntryTimeText.setText(parkInfo.entryTime);
			thirdIcon.setBackgroundResource((parkInfo.lock.booleanValue() ? R.drawable.lock
					: R.drawable.unlock));
			thirdStatusText.setText((parkInfo.lock.booleanValue() ? "" : ""));
			thirdLockHintText.setText((parkInfo.lock.booleanValue() ? "（出场前请先解锁）" : ""));
			thirdCarLayout.setTag(parkInfo);
		}

	}

	@Override
	protected void initialize(SharedPreferences sp, android.support.v4.app.FragmentManager fm,
			Bundle savedInstanceState) {
		setContentView(R.layout.activity_all_car_info);

		this.findViews();
		this.showParkInfos();
		this.registerConnectionReceiver();
	}

	@Override
	protected void handleClick(View v) {
		// v must be one of the tagged rows; a null tag would throw when lock is read.
		ParkInfo parkInfo = (ParkInfo) v.getTag();
		// A locked car is sent status "false" at once, with no confirmation.
		if (parkInfo.lock.booleanValue()) {
			Map params = new HashMap();
			params.put("carnumber", parkInfo.carNumber);
			params.put("status", "false");
			HttpClient.requestWithProgress(ApiUrls.CAR_LOCK, params,
					new LockCarResponseHandler(this, v, parkInfo), this, "");
		} else {
			// An unlocked car needs confirmation first; loadingDialog holds the dialog, whose
			// confirm listener receives the same ParkInfo and row view.
			loadingDialog = DialogUtils.createDialog(
					this,
					R.drawable.yes,
					"",
					"为了保证车辆安全,"
							+ parkInfo.carNumber
							+ " 锁车后将无法结算出场,确定锁车吗?",
					"", new LockDialogCancelListener(this), "",
					new LockDialogConfirmListener(this, parkInfo, v));
			loadingDialog.show();
		}
	}

	/**
	 * Sends status "true" for the given car; the response handler receives the row view and the
	 * ParkInfo.
	 */
	public void unlockCar(ParkInfo info, View v) {
		Map params = new HashMap();
		params.put("carnumber", info.carNumber);
		params.put("status", "true");
		HttpClient.requestWithProgress(ApiUrls.CAR_LOCK, params,
				new UnlockCarResponseHandler(this, v, info), this, "");
	}

}
