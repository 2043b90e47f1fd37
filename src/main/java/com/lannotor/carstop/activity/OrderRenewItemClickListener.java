/*
 * Opens the detail page for the tapped renewal record.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lannotor.carstop.activity.normal.fragment.OrderRenewAdapter;

/** 打开一条续费记录的详情。 */
public class OrderRenewItemClickListener implements OnItemClickListener {
	private final OrderRenewActivity activity;

	public OrderRenewItemClickListener(OrderRenewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is looked up through the parent rather than by indexing the list, so it follows
		// the adapter the view actually shows.
		OrderRenewAdapter.openDetail(activity, parent.getItemAtPosition(position));
	}
}
