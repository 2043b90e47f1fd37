/*
 * Replaces the renewal records with the parsed response and shows them through a new adapter.
 */
package com.lannotor.carstop.activity;

import com.lannotor.carstop.activity.normal.fragment.OrderRenewAdapter;
import com.lannotor.carstop.http.HttpCallback;

/** 续费记录 {flag, data:[...]}：填入列表。 */
public class OrderRenewLoadCallback implements HttpCallback {
	private final OrderRenewActivity activity;

	public OrderRenewLoadCallback(OrderRenewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(String s) {
		// Clearing and refilling keeps the activity's list object in place, so any reference to it
		// stays valid.
		activity.orders.clear();
		activity.orders.addAll(OrderRenewAdapter.parse(activity, s));
		activity.adapter = new OrderRenewAdapter(activity, activity.orders);
		activity.listView.setAdapter(activity.adapter);
	}
}
