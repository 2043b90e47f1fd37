/*
 * Records the monthly price of the selected VIP plan and refreshes the total through
 * MonthSelectListener.showTotal.
 */
package com.lannotor.carstop.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;

/** 选中一种 VIP 方案：记下它的月价（方案为 Bundle {name, price}），按所选月数显示总价。 */
public class VipSelectListener implements OnItemSelectedListener {
	private final DatumActivity activity;

	public VipSelectListener(DatumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Items that are not Bundles are ignored and the previous price stays; a Bundle without a
		// price gives 0.0.
		if (item instanceof Bundle) {
			activity.price = Double.valueOf(((Bundle) item).getDouble("price"));
			MonthSelectListener.showTotal(activity);
		}
	}

	/**
	 * Keeps the last price when the selection is cleared.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
