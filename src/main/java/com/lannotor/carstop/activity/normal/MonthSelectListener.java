/*
 * Spinner listener that stores the selected month string in the invoice activity's month field,
 * where the invoice submit reads it.
 */
package com.lannotor.carstop.activity.normal;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/** 发票月份：选中的月份记在页面上。 */
public class MonthSelectListener implements AdapterView.OnItemSelectedListener {
	private final FapiaoActivity activity;
	private final ArrayAdapter<String> adapter;

	public MonthSelectListener(FapiaoActivity activity, ArrayAdapter<String> adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.month = adapter.getItem(position);
	}

	/**
	 * Nothing is cleared here, so month keeps the last selection. If no month was ever chosen it
	 * stays null, and the submit sends that as an empty string.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
