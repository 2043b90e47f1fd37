/*
 * Opens the picker through the static DatumActivity.pickDate, always targeting the activity's
 * dateEdit field.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.view.View.OnClickListener;

/** 打开到期日期的选择框。 */
public class DatePickerClickListener implements OnClickListener {
	private final DatumActivity activity;

	public DatePickerClickListener(DatumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		DatumActivity.pickDate(activity, activity.dateEdit);
	}
}
