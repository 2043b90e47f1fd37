/*
 * Writes the picked date into the target EditText given at construction.
 */
package com.lannotor.carstop.activity;

import android.app.DatePickerDialog.OnDateSetListener;
import android.widget.DatePicker;
import android.widget.EditText;

/** 选定的日期写成 yyyy-MM-dd。 */
public class DatePickedListener implements OnDateSetListener {
	private final EditText target;

	public DatePickedListener(DatumActivity activity, EditText target) {
		this.target = target;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The picker's month is zero-based, hence month + 1; month 0 is written as "01", and
		// single-digit days also get a leading zero.
		target.setText(String.format("%d-%02d-%02d", year, month + 1, day));
	}
}
