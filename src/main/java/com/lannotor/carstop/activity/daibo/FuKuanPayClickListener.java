/*
 * Sums the listed fee extras from the activity's intent and starts PayforDaiboActivity with that
 * total, under request code 1.
 */
package com.lannotor.carstop.activity.daibo;

import android.content.Intent;
import android.view.View;

/** 代泊费用页的“付款”：把各项费用的合计交给代泊支付页（它的结果让本页关闭）。 */
public class FuKuanPayClickListener implements View.OnClickListener {
	private static final String[] AMOUNTS = { "valetmoney", "otsermoney", "carwashmoney", "carwashsermoney",
			"increaseoilmoney", "increaseoilsermoney", "moneyservice" };
	private final FuKuanActivity activity;

	public FuKuanPayClickListener(FuKuanActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		double total = 0;
		for (String key : AMOUNTS) {
			// A missing extra counts as 0, so valetmoney 20 and moneyservice 5 with the rest
			// absent give a total of 25.0.
			total += activity.getIntent().getDoubleExtra(key, 0);
		}
		activity.startActivityForResult(new Intent(activity, PayforDaiboActivity.class).putExtra("money", total), 1);
	}
}
