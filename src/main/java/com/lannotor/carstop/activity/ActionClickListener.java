/*
 * Builds the payment page's extras from what the details screen currently shows: each value is
 * read as text from a TextView on the DetailsActivity and passed under its own key. The payment
 * page therefore gets exactly the displayed strings.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lannotor.carstop.R;

/** 缴费：把这条停车记录交给支付页。 */
public class ActionClickListener implements OnClickListener {
	private final DetailsActivity activity;

	public ActionClickListener(DetailsActivity activity) {
		this.activity = activity;
	}

	/**
	 * The cast means every id passed here must belong to a TextView in the activity's layout.
	 */
	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, PayOrderActivity.class);
		intent.putExtra("cardNumber", text(R.id.details_plate_number_text));
		intent.putExtra("startTime", text(R.id.details_entry_time_text));
		intent.putExtra("stopTime", text(R.id.details_exit_time_text));
		intent.putExtra("money", text(R.id.details_amount_text));
		intent.putExtra("parkName", text(R.id.details_parking_name_text));
		activity.startActivity(intent);
	}
}
