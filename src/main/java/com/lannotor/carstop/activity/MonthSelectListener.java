/*
 * Updates the chosen month count from the spinner and shows the total price for that count.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;

/** 选中办理月数：显示月价乘月数的总价。 */
public class MonthSelectListener implements OnItemSelectedListener {
	private final DatumActivity activity;
	private final ArrayAdapter<?> adapter;

	public MonthSelectListener(DatumActivity activity, ArrayAdapter<?> adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	/**
	 * Static so other code can refresh the total, for example when the price arrives. No text is
	 * set until there is both a price and a month count above zero. Example: a price of 150.5 and
	 * 3 months shows 451.50.
	 */
	static void showTotal(DatumActivity activity) {
		if (activity.price != null && activity.selectedMonth > 0) {
			activity.priceText.setText(String.format("%.2f", activity.price.doubleValue() * activity.selectedMonth));
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The adapter's items must be Integers.
		activity.selectedMonth = ((Integer) adapter.getItem(position)).intValue();
		showTotal(activity);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
