/*
 * Passes the clicked row's item, exactly as the list returns it, to the static
 * OrderRenewAdapter.openDetail along with the InsertFlushActivity; that method handles opening the
 * detail page.
 */
package com.lannotor.carstop.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.lannotor.carstop.activity.normal.fragment.OrderRenewAdapter;

/** 打开一条续费记录的详情。 */
public class InsertFlushItemClickListener implements OnItemClickListener {
	private final InsertFlushActivity activity;

	public InsertFlushItemClickListener(InsertFlushActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		OrderRenewAdapter.openDetail(activity, parent.getItemAtPosition(position));
	}
}
