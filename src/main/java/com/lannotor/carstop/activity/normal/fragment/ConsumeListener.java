/*
 * Turns a chosen consumption record into the fee detail screen. A row tap here and the row's
 * detail button both go through open, which copies the record's fields into named extras before
 * starting the screen.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lannotor.carstop.activity.normal.FeeRecordDetailActivity;
import com.lannotor.carstop.entity.ConsumeRecord;

/** 消费记录的一行：打开缴费详情。 */
public class ConsumeListener implements AdapterView.OnItemClickListener {
	private final SearchFragment fragment;

	public ConsumeListener(SearchFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's item at the tapped position must be a ConsumeRecord, or this cast throws.
		open(fragment.getActivity(), (ConsumeRecord) parent.getItemAtPosition(position));
	}

	static void open(Activity activity, ConsumeRecord record) {
		Intent intent = new Intent(activity, FeeRecordDetailActivity.class);
		// The amount is converted with String.valueOf whatever its field type, so this extra is
		// always a String.
		intent.putExtra("consumeAmount", String.valueOf(record.amount));
		intent.putExtra("licenseNumber", record.licenseNumber);
		intent.putExtra("parkName", record.stationName);
		intent.putExtra("timeBegin", record.timeBegin);
		intent.putExtra("timeEnd", record.timeEnd);
		intent.putExtra("consumeMethod", record.consumeMethod);
		intent.putExtra("paymentMerchant", record.paymentMerchant);
		intent.putExtra("paymentMoney", record.paymentMoney);
		intent.putExtra("paymentStatus", record.paymentStatus);
		activity.startActivity(intent);
	}
}
